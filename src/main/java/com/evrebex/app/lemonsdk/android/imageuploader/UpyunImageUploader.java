/*
 * Uploads an image to an UpYun bucket under a path built from the clock and device, returning the
 * upload's result, or null on UpYunException.
 */
package com.evrebex.app.lemonsdk.android.imageuploader;

import android.text.format.Time;

import com.evrebex.app.lemonsdk.android.utils.DeviceManager;
import com.evrebex.app.lemonsdk.android.utils.MD5;
import com.upyun.api.Uploader;
import com.upyun.api.utils.UpYunException;
import com.upyun.api.utils.UpYunUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UpyunImageUploader implements ImageUploader {
	
	private static final String BUCKET = "YOUR_BUCKET";
	private static final String TEST_API_KEY = "YOUR_API_KEY";
	/**
	 * Seconds that a policy stays valid after its upload starts.
	 */
	private static final long EXPIRATION = 50000;

	@Override
	public String upload(String imageURL) {
		
		String result = null;
		
		try {
			
			long curTimeMillis = System.currentTimeMillis();
			Time time = new Time("GMT+8");
			time.setToNow();
			
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
			Date curDate = new Date(curTimeMillis);
			String timeStr = formatter.format(curDate);
			
			// Hashing the device UUID with the millisecond clock gives a name unique per device
			// and millisecond.
			String fileName = MD5.md5(DeviceManager.getUUID() + curTimeMillis);
			
			// A clock ending in 7 yields /lemon/<yyyyMMdd>/7/<hash>.jpg, spreading files over ten
			// subfolders by last digit.
			String serverPath = File.separator + "lemon" + File.separator 
					+ timeStr + File.separator 
					+ curTimeMillis % 10 + File.separator
					+ fileName +".jpg";
			
			// The deadline is in epoch seconds: milliseconds divided by 1000, plus EXPIRATION.
			String policy = UpYunUtils.makePolicy(serverPath, curTimeMillis / 1000 + EXPIRATION, BUCKET);
			String signature = UpYunUtils.signature(policy + "&" + TEST_API_KEY);
			
			result = Uploader.upload(policy, signature, BUCKET, imageURL);
			
		} catch (UpYunException e) {
			e.printStackTrace();
		}
		
		return result;
	}	

}
