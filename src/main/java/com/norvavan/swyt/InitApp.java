/*
 * Loads app settings from an XML resource into a key-to-value map and serves them through getters,
 * plus a channel ID read separately from a classpath file. The constructor fills the map at once,
 * so an instance must exist before any getter runs, or the map is still null. The map is static,
 * so every instance shares it and each new construction replaces it. Keys not in the resource give
 * null, and the channel ID getter re-reads its file on every call.
 */
package com.norvavan.swyt;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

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
	private static final String TAG = "InitApp";
	private Context context;
	
	/**
	 * Parse errors that surface as IOException are only logged, so a caller can get an object
	 * whose map is only partly filled.
	 */
	public InitApp(Context MainContext) {
		context = MainContext;
		try {
			InitAppByXML();
		} catch (IOException e) {
			Log.e(TAG,e.toString());
		}
	}
	
	//Get XML Data ->Content
	private static Map<String, String> Infor;	
	
	/**
	 * Walks parser events to the end of the document; each start tag named info adds its name
	 * attribute as key and its text as value, e.g. <info name="AppID">42</info> stores AppID → 42.
	 * A repeated name keeps the later value, and a parse error stops the walk but keeps the
	 * entries read so far.
	 */
	private void InitAppByXML() throws IOException { 
		XmlResourceParser xmlPullParser= context.getResources().getXml(R.xml.appinfo);             
		Infor=new HashMap<String, String>(); 
		String Name, Value;
		
		try{
            while( xmlPullParser.getEventType() != XmlPullParser.END_DOCUMENT){
            	if(xmlPullParser.getEventType() == XmlPullParser.START_TAG){
                    if(xmlPullParser.getName().equals("info")){  
                    	Name = xmlPullParser.getAttributeValue(null, "name");           	

                    	// nextText leaves the parser on the end tag, which the next() below then
                    	// steps past.
                    	Value = xmlPullParser.nextText();      
                    	Infor.put(Name, Value);
                    }
            	}
            	xmlPullParser.next();
            }
        }catch(XmlPullParserException e){  
            e.printStackTrace();  
        }catch(IOException e){  
            e.printStackTrace();  
        }  
		xmlPullParser.close();
 }
	
	public String GetAppID(){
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
	
	public String Get_MM_AppID(){
		return Infor.get("MM_AppID");
	}
	
	public String Get_MM_AppKey(){
		return Infor.get("MM_AppKey");
	}
	
	public String Get_MM_ChannelID(){
		return LoadChannelID(context);
	}
	
	public String Get_WO_AppID(){
		return Infor.get("WO_AppID");
	}	
	
	public String getValueByKey(String Key){
		return Infor.get(Key);		
	}

	private static final String CHANNEL_FILE = "mmiap.xml";
	
	/**
	 * Reads the file through the class loader of the context's class, joining lines with no
	 * separator between them; returns null if the file is absent or reading fails.
	 */
	private static String getResFileContent(String filename, Context context) {
		InputStream is = context.getClass().getClassLoader()
				.getResourceAsStream(filename);
		if (is != null) {
			StringBuilder strBuilder = new StringBuilder();
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			try {
				while (br.ready()) {
					String line = br.readLine();
					strBuilder.append(line);
				}
				br.close();
				return strBuilder.toString();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	private static String LoadChannelID(Context context) {
		// Returned unchanged when the file is missing, empty or unparsable, or has no channel
		// element.
		String MMchannelID = "0000000000";
		String channleStr = getResFileContent(CHANNEL_FILE, context);
		if (!TextUtils.isEmpty(channleStr)) {
			try {
				// 使用pull解析资源文件
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				XmlPullParser parser = factory.newPullParser();
				// 此时要获取的XML文本是一个字符串，故需要一个字节流
				byte[] data = channleStr.getBytes();
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				// 设置要解析的XML字节流，并设置解析编码
				parser.setInput(bais, "utf-8");
				int event = parser.getEventType();
				// 循环事件，直到文档末尾才停止
				while (event != XmlPullParser.END_DOCUMENT) {
					// 获取当前事件类型
					switch (event) {
					case XmlPullParser.START_DOCUMENT:
						// Root start
						break;
					case XmlPullParser.START_TAG:
						String tag = parser.getName();
						// Each channel element overwrites the one before, so the last one in the
						// file wins.
						if ("channel".equals(tag)) {
							MMchannelID = parser.nextText();
						}
						break;
					default:
						break;
					}
					// 获取下一个事件
					event = parser.next();
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return MMchannelID;
	}

}
