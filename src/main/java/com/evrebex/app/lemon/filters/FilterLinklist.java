/*
 * Holds a fixed chain of five GPUImage filter slots, one per editing stage, which all start as one
 * shared do-nothing filter. Callers replace a stage by index, and removing a filter puts the
 * placeholder back. Reads and writes go through a synchronized list and synchronized methods.
 */
package com.evrebex.app.lemon.filters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * 滤镜集
 */
public class FilterLinklist
{
	//空滤镜，用于占位
	private GPUImageFilter initialfilter;
	/**
	 * The size is always TOTAL, because set only replaces entries and remove restores the
	 * placeholder.
	 */
	private List<GPUImageFilter> filters;

	//5个滤镜位置
	public static final int ROTATE = 0;
	/**
	 * The slot indexes run from 0 to 4; set with an index outside that range throws from List.set.
	 */
	public static final int FILTER = 1;
	public static final int TILTSHIFT = 2;
	public static final int SHARPEN = 3;
	public static final int OVERLAY  = 4;
	public static final int TOTAL = 5;

	public FilterLinklist()
    {
		initialfilter = new GPUImageFilter();
		filters = Collections.synchronizedList( new ArrayList<GPUImageFilter>() );
		//加入5个这样的滤镜,开始什么都没做,旋转完,tiltshift完之类的都需要替换
		for ( int i = 0; i < TOTAL; i++ )
		{
			// Every slot holds the same placeholder instance, so contains on it is true until all
			// five are replaced.
			filters.add(initialfilter);
		}
	}

	//替换
	public synchronized void set(int index, GPUImageFilter filter)
	{
		filters.set( index,filter );
	}

	//删除
	public synchronized void remove(GPUImageFilter filter)
	{
		// indexOf finds only the first slot holding this filter, so a filter placed in two slots
		// needs two removals.
		int i = filters.indexOf( filter );
		if ( i >= 0 && i < filters.size() )
		{
			set(i,initialfilter);
		}
	}

	public synchronized boolean contains(GPUImageFilter filter)
	{
		return filters.contains(filter);
	}

	//获取全部
	public synchronized List<GPUImageFilter> getFilters()
	{
		//TODO 需要复制。
		return filters;
	}
}
