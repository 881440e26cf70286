/*
 * Loads app and channel settings from the packaged appinfo XML resource into a static key-value
 * map when constructed and serves them through getters. The text of each info element becomes the
 * value for its name attribute. Get_MM_ChannelID instead rereads a mmiap.xml file found through
 * the class loader on every call, with a default when that file is absent. The map is static, so
 * getters need an InitApp to have been constructed first, and each later construction replaces the
 * map.
 */
package com.norvavan.datasdk;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.util.Log;

import com.norvavan.swyt.R;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class InitApp {
    private Context context;
	private static final String TAG = "InitApp";
	private static final String CHANNEL_FILE = "mmiap.xml";
    /**
     * Shared by all instances and null until the first constructor runs.
     */
    private static Map<String,String> Infor; 
	
	public InitApp(Context MainContext){
		this.context=MainContext;
		try {
			this.InitAppByXML();
		} catch (IOException e) {
			Log.e(TAG,e.toString());
			}
	}
	private void  InitAppByXML() throws IOException{
	    XmlResourceParser xmlParser = context.getResources().getXml(R.xml.appinfo);
	    Infor=new HashMap<String,String>();
	    try {
	    while( xmlParser.getEventType() != XmlPullParser.END_DOCUMENT) {

		    
		    if( xmlParser.getEventType() == XmlPullParser.START_TAG) {
		     String Name = xmlParser.getName();
		     // Only info elements are stored; a repeated name keeps the last value, and a parse
		     // error ends the loop with the entries read so far.
		     if(Name.equals("info")){
		      String Key = xmlParser.getAttributeValue(null,"name");
		      String Value=xmlParser.nextText();
		      Infor.put(Key, Value);  //存入配置表
		     }
		    }
		    xmlParser.next();
		   }
		   } catch (XmlPullParserException e) {
		    e.printStackTrace();
		   } catch (IOException e) {
		    e.printStackTrace();
		    }
	    xmlParser.close();
	    
	    
		
	}
	
	public String GetAppID(){
		// Each map getter returns null when its key is absent.
		return Infor.get("AppID");
	}
	public String GetAppKey(){
		return Infor.get("AppKey");
	}
	public String GetChannelID(){
		return Infor.get("ChannelID");
	}
	public String GetChannelKey(){
		return Infor.get("ChannelKey");
	}
	public  String Get_MM_AppID(){
		return Infor.get("MM_AppID");
	}
	public  String Get_MM_AppKey(){
		return Infor.get("MM_AppKey");
	}
	public  String Get_MM_ChannelID(){
		
		
		// Not taken from the map: the channel file is read and parsed on each call.
		return LoadChannelID(context);
	}
	public  String Get_WO_AppID(){
		return Infor.get("WO_AppID");
	}
	public  String getValueByKey(String Key){
		return Infor.get(Key);
	}
	private  static String getResFileContent(String filename,Context context){
		String result = null;
		
		// Looked up as a class-loader resource by name; a missing resource returns null.
		InputStream input=context.getClass().getClassLoader().getResourceAsStream(filename);
		if(input!=null) {
		StringBuilder builder = new StringBuilder();
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(input));
		try {
		String content;
		// Lines are joined with no separator, and reading stops once ready() reports no buffered
		// input.
		while ( bufferedReader.ready()) {
		content = bufferedReader.readLine();
		builder.append(content);
		}
		bufferedReader.close();
		} catch (IOException e) {
			// A read error returns null, the same as a missing file.
			return result;
	}
		result =builder.toString();
		}
		return result;
	}
    private static String  LoadChannelID(Context context){
    	// Returned when the file is missing or contains no channel element.
    	String MMchannelID="0000000000";
    	String channleStr=getResFileContent(CHANNEL_FILE,context);
    	// 渠道文件不存在时使用默认渠道ID
    	if(channleStr==null){
    		return MMchannelID;
    	}
    	try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			byte[] data = channleStr.getBytes();
			ByteArrayInputStream bais=new ByteArrayInputStream(data);
			parser.setInput(bais,"utf-8");
			int event = parser.getEventType();
			while(event != XmlPullParser.END_DOCUMENT){
				 
	             switch (event) { 

	              case XmlPullParser.START_TAG: 
	                  String tag = parser.getName();
	                	// If several channel elements appear, the last one wins; a parse error
	                	// keeps whatever was read before it.
	                	if("channel".equals(tag)){
		                    MMchannelID=parser.nextText();
	                	}

	                  break; 
	               default:
	            	   break;
	              }
	              event = parser.next(); 
					 
			}
		} catch (XmlPullParserException e) {
			Log.e(TAG,e.toString());
		} catch (IOException e) {
			Log.e(TAG,e.toString());
		}
		
		return MMchannelID;
    }
    
}
