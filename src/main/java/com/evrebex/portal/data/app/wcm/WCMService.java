/*
 * Fetches content for an area from the /api/wcm path through the shared DataChannel and converts
 * the result to WCMContent, keeping the raw DataResult attached. Each shorter overload calls the
 * five-argument form, passing null for the options it leaves out. Without a callback the request
 * goes through process alone; with one, the callback is registered before getResult is read.
 */
package com.evrebex.portal.data.app.wcm;

import com.evrebex.portal.data.DataChannel;
import com.evrebex.portal.data.app.wcm.domain.WCMContent;
import com.evrebex.portal.data.utils.DataUtils;
import com.evrebex.portal.data.valueobject.DataParams;
import com.evrebex.portal.data.valueobject.DataResult;

public class WCMService {
    
    public static final String Prefix = "/api/wcm";
    
    public WCMContent getContent(String area) {
        return getContent(area, null, null, null, null);
    }
    
    public <T> WCMContent getContent(String area, DataChannel.DataCallBack<T> callback) {
        return getContent(area, null, null, null, callback);
    }
    
    public <T> WCMContent getContent(String area, Long wcmId, DataChannel.DataCallBack<T> callback) {
        return getContent(area, wcmId, null, null, callback);
    }
    
    public <T> WCMContent getContent(String area, Integer wcmStart, Integer wcmSize, DataChannel.DataCallBack<T> callback) {
        return getContent(area, null, wcmStart, wcmSize, callback);
    }
    
    public <T> WCMContent getContent(String area, Long wcmId, Integer wcmStart, Integer wcmSize,
                                      DataChannel.DataCallBack<T> callback) {
        
        // An area containing no slash gets one in front, so "news" becomes "/news"; an area that
        // already contains a slash anywhere is used unchanged.
        if (area.indexOf("/") == -1) {
            area = "/" + area;
        }
        
        String parameter = null;
        StringBuffer buffer = new StringBuffer();
        if (wcmId != null) {
            buffer.append("&wcm-id=" + wcmId);
        }
        if (wcmStart != null) {
            buffer.append("&wcm-start=" + wcmStart);
        }
        if (wcmSize != null) {
            buffer.append("&wcm-size=" + wcmSize);
        }
        // Each option appends "&name=value" and the leading '&' is then dropped, so id 5 and size
        // 10 give "wcm-id=5&wcm-size=10"; with no options the parameter stays null.
        if (buffer.length() > 0) {
            parameter = buffer.substring(1);
        }
        
        DataChannel dc = DataUtils.getDataChannel();
        DataParams dp = new DataParams();
        dp.url(Prefix + area).get().parameterContent(parameter);
        DataResult result;
        if(callback == null) {
            result = dc.process(dp).getResult();
        } else {
            result = dc.process(dp).callback(callback).getResult();
        }
        
        WCMContent wcmContent = result.getConvertObject(WCMContent.class);
        // Attaching the result lets callers reach the raw DataResult behind the converted object.
        wcmContent.setDataSource(result);
        return wcmContent;
    }
}
