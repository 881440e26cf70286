/*
 * Collects app, channel, SIM and device identifiers at construction, then reports login, logout
 * and charge events to a stats server as DES-encoded query strings sent through HttpRequest. Each
 * event method rebuilds an ampersand-joined parameter string from the shared public fields,
 * encodes it, and posts it when CheckNet found an active network. Otherwise it appends a line of
 * the form "endpoint<====>payload" to a private request log file, which the constructor replays
 * and deletes when a network is present. ChargeStart and ChargeStatus send a Login first if none
 * has been sent, using the PostSyn flag to pick PostSync for that chain. UserID and EncryptKey are
 * MD5 hex digests of salted identifiers.
 */
package com.norvavan.datasdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.norvavan.datasdk.utils.EncodeDES;
import com.norvavan.datasdk.utils.HttpRequest;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DataSDk {
    private Context context;
    
    public String  UserID;              //用户ID
    public String  AppID;               //APP标示ID
    public String  AppKey;              //APP密钥
    public String  PkgName;             //应用包名
    public String  PkgVersion;          //版本号  
    public String  ChannelID;           //渠道ID
	public String  ChannelKey;          //渠道提供的KEY
	public String  MMChannelID;         //MM计费点ID
    public String  IMSI;                //SIM卡IMSI
    public String  IMEI;                //设备IMEI
    public String  DeviceName;          //设备型号 
    public String  VersionSDk;          //Android-SDK版本   
    public String  VersionBuild;        //Android固件版本 
    public String  Mobile;              //手机号
    /**
     * Derived once in OnEncryt from the channel key and channel ID, so it is the same for every
     * device using that channel.
     */
    public String  EncryptKey;          //数据包加密密钥
    /**
     * Set once at construction as the decimal millisecond count directly followed by the IMSI
     * string, with no separator, and sent unchanged with every event.
     */
    public String  LinkID;              //数据包序号
    /**
     * Null means no active network; every send path tests it to choose between posting and queuing
     * to the log file. CheckNet refreshes it, but Login does not call CheckNet and uses whatever
     * value is left from the last check.
     */
    public String  NetType;             //网络类型
    public String  ChargeType;			//计费类型
    public String  Operator;            //手机运营商
    private String LoingTime;           //用户登录时间
    /**
     * Becomes true once a login has been handed to HttpRequest; the charge methods read it to
     * decide whether to send a Login before their own report.
     */
    private  boolean IsLoing=false;     //用户登录状态
    /**
     * When true, Login and ChargeStart use PostSync instead of their usual call; both set it back
     * to false before returning.
     */
    private  boolean  PostSyn=false;     //用户POST方式
    private static final String BaseUrl="http://stats.example/interface/user/";  
    private static final String Os="Android";
    private static final String Md5Key="YOUR_MD5_SALT";
    /**
     * App-private file holding one queued request per line while offline.
     */
    private static final String RequestLog="request.log";   //离线请求日志
	private static final String TAG = "DataSDk";
    private HttpRequest Request;
    private EncodeDES   DES;
    
    /**
     * The order of steps matters: OnEncryt needs ChannelID and ChannelKey, CreatUserID needs IMSI,
     * IMEI and AppKey, CreatLinkID needs IMSI, and ReadRequestLog needs NetType from CheckNet and
     * the Request object, so it runs last.
     */
    public DataSDk(Context MainContext,String appid,String appkey,String Chid,String Chkey){
    	
    	this.context=MainContext;
    	
    	AppID=appid;
    	AppKey=appkey;
    	this.GetPkg();
    	
    	ChannelID=Chid;       //渠道ID
    	ChannelKey=Chkey;       //渠道KEY
    	// getImsi never returns null, because it falls back to a string of zeros; GetOperators
    	// relies on that for its startsWith calls.
    	IMSI   = this.getImsi(context);             //SIM卡IMSI
    	IMEI   = this.getImei(context);             //设备IMEI
    	Operator=GetOperators(IMSI);
    	// The literal text "Null" is reported until SetChargeType replaces it.
    	ChargeType="Null";
    	DeviceName= Build.MODEL;     //设备型号  
    	Log.i("****model",DeviceName);
    	VersionSDk= Build.VERSION.SDK;  //Android-SDK版本
    	Log.i("*****sdk",VersionSDk);
        VersionBuild=Build.VERSION.RELEASE;     //Android固件版本 
        Log.i("*****build",VersionBuild);
    	Mobile="";		                    //手机号
    	
    	OnEncryt();
    	Log.i("*****EncryptKey",EncryptKey);
    	
    	this.CreatUserID();
    	this.CreatLinkID();
    	this.CheckNet();   
    	
    	Request=new HttpRequest();
    	DES=new EncodeDES();
    	LoingTime =this.GetNowTime();
        
        Log.i("User", "User Init success....");
        
        //加载请求日志
       this.ReadRequestLog();
    }
    public  void SetChargeType(String type){
    	ChargeType=type;
    }
    //--------------------------------执行函数--------------------------
    public void SetMMchannelID(String IDstr){
    	MMChannelID=IDstr;
    }
    /**
     * Sends the full parameter set, including package and device fields, to the login endpoint.
     */
    public void Login(){  	
    	String Params="";
    	try{
    	StringBuilder UrlBuf = new StringBuilder();
    	UrlBuf.append("AppID="+AppID+"&");
    	UrlBuf.append("AppKey="+AppKey+"&");
    	UrlBuf.append("PkgName="+PkgName+"&");
    	UrlBuf.append("PkgVersion="+PkgVersion+"&");
    	UrlBuf.append("ChargeType="+ChargeType+"&");
    	UrlBuf.append("NetType="+NetType+"&");
    	UrlBuf.append("Operator="+Operator+"&");
    	UrlBuf.append("Os="+this.Os+"&");
    	UrlBuf.append("ChannelID="+ChannelID+"&");
    	UrlBuf.append("MMChannelID="+MMChannelID+"&");
    	UrlBuf.append("EncryptKey="+EncryptKey+"&");
    	UrlBuf.append("UserID="+UserID+"&");
    	UrlBuf.append("IMSI="+IMSI+"&");
    	UrlBuf.append("IMEI="+IMEI+"&");
    	UrlBuf.append("DeviceName="+DeviceName+"&");
    	UrlBuf.append("VersionSDk="+VersionSDk+"&");      
    	UrlBuf.append("VersionBuild="+VersionBuild+"&");     
    	UrlBuf.append("Mobile="+Mobile+"&");		  
    	UrlBuf.append("LinkID="+LinkID+"&");  
    	UrlBuf.append("LoginTime="+LoingTime);  
    	Params=UrlBuf.toString();
	    }catch(Exception e){
			Log.e("UserLogin",e.toString());
		}
      
	    // If building the string throws, Params stays empty and that empty string is still encoded
	    // and sent.
	    String EnCodeData=DES.Encode(Params.getBytes());
 
	    if(NetType!=null){
	       //执行正常联网
	      String Url=BaseUrl+"login";
	      // PostSyn is true here only when a charge method chained this call; a direct call goes
	      // through PostThread.
	      if(PostSyn==true){
	    	  Request.PostSync(Url,EnCodeData);
	       } else{
	          Request.PostThread(Url,EnCodeData);
	       }
	       
	       // Set as soon as the request is handed off, whatever the server answers; a login that
	       // was only queued offline leaves it false.
	       IsLoing=true;
	       }else{
	    	   //保存数据包
		       WritRequest("login<====>"+EnCodeData);
	       }  
	    
	    // Resetting here limits the PostSync choice set by a charge method to this one call.
	    PostSyn=false;
    }
     /**
      * Sends a reduced parameter set with the logout time. It refreshes NetType first, always uses
      * PostThread whatever PostSyn holds, and leaves IsLoing unchanged.
      */
     public void LoginOut(){
    	Log.i("LoginOut","------start---0--");	   
     	String Params="";
     	this.CheckNet();
     
     	try{
     	StringBuilder UrlBuf = new StringBuilder();
     	UrlBuf.append("AppID="+AppID+"&");
     	UrlBuf.append("AppKey="+AppKey+"&");
     	UrlBuf.append("ChannelID="+ChannelID+"&");
     	UrlBuf.append("MMChannelID="+MMChannelID+"&");
     	UrlBuf.append("EncryptKey="+EncryptKey+"&");
     	UrlBuf.append("UserID="+UserID+"&");
     	UrlBuf.append("LinkID="+LinkID+"&");  
     	UrlBuf.append("LoginOutTime="+this.GetNowTime());  
     	Params=UrlBuf.toString();
 	    }catch(Exception e){
 			Log.e("UserLogin",e.toString());
 		}
       
 	    String EnCodeData=DES.Encode(Params.getBytes());
 
 	    if(NetType!=null){
 	       //执行正常联网
 	      String Url=BaseUrl+"loginout";
 	      Log.i("LoginOut",Url);
 	     
 		  Request.PostThread(Url,EnCodeData);
 	       }else{
 	    	   //保存数据包
		       WritRequest("loginout<====>"+EnCodeData);
 	       }
 	  
     }
    
    /**
     * Reports the start of a purchase. The parameters, including ChargeTime, are built and encoded
     * before any chained Login is sent.
     */
    public void ChargeStart(String TradeID,String PayCode,int Number,String Fee,String GoodType){
	     String Params="";
	     this.CheckNet();
	     
	     try{
	     	StringBuilder UrlBuf = new StringBuilder();
	     	UrlBuf.append("AppID="+AppID+"&");
	     	UrlBuf.append("AppKey="+AppKey+"&");
	     	UrlBuf.append("ChannelID="+ChannelID+"&");
	     	UrlBuf.append("MMChannelID="+MMChannelID+"&");
	     	UrlBuf.append("NetType="+NetType+"&");
	     	UrlBuf.append("Operator="+Operator+"&");
	     	UrlBuf.append("EncryptKey="+EncryptKey+"&");
	     	UrlBuf.append("ChargeType="+ChargeType+"&");
	     	UrlBuf.append("UserID="+UserID+"&");
	     	UrlBuf.append("TradeID="+TradeID+"&");
	     	UrlBuf.append("PayCode="+PayCode+"&");
	     	UrlBuf.append("GoodType="+GoodType+"&");
	     	UrlBuf.append("Number="+Number+"&");
	     	UrlBuf.append("Fee="+Fee+"&");
	     	UrlBuf.append("LinkID="+LinkID+"&");  
	     	UrlBuf.append("ChargeTime="+GetNowTime());  
	     	Params=UrlBuf.toString();
		    }catch(Exception e){
				Log.e("UserLogin",e.toString());
			}
	       
		    String EnCodeData=DES.Encode(Params.getBytes());
		    //判断网络
		    if(NetType!=null){
		    	// Setting PostSyn just before makes the chained Login use PostSync; Login clears
		    	// the flag on return.
		    	if(IsLoing==false){
		    		PostSyn=true;
		    		this.Login();
		            }
		    	//执行正常联网
		      String Url=BaseUrl+"chargestart";
		      // PostSyn is still true here only when ChargeStatus set it before calling; after a
		      // Login chained from this method it is false, so that case goes through Post.
		      if(PostSyn==true){
		    	  Request.PostSync(Url,EnCodeData);
		        }else{
		           Request.Post(Url,EnCodeData);
		        }
		       
		       }else{
		    	   //保存数据包
			       WritRequest("chargestart<====>"+EnCodeData);
		       }
		    
		    PostSyn=false;
    	
	}
	
	/**
	 * Reports a purchase result with Number fixed at 1. When online with no login sent yet, it
	 * first sends Login and then a matching ChargeStart, so the server receives login, start and
	 * status in that order; the status itself always goes out through Post.
	 */
	public void ChargeStatus(String TradeID,String PayCode,String OrderID,String OrderType,String  Status,String Fee,String GoodType){
	     String Params="";
	     this.CheckNet();  
	     try{
	     	StringBuilder UrlBuf = new StringBuilder();
	     	UrlBuf.append("AppID="+AppID+"&");
	     	UrlBuf.append("AppKey="+AppKey+"&");
	     	UrlBuf.append("ChannelID="+ChannelID+"&");
	     	UrlBuf.append("MMChannelID="+MMChannelID+"&");
	     	UrlBuf.append("NetType="+NetType+"&");
	     	UrlBuf.append("EncryptKey="+EncryptKey+"&");
	     	UrlBuf.append("UserID="+UserID+"&");
	     	UrlBuf.append("TradeID="+TradeID+"&");
	     	UrlBuf.append("PayCode="+PayCode+"&");
	     	UrlBuf.append("OrderID="+OrderID+"&");
	     	UrlBuf.append("GoodType="+GoodType+"&");
	     	UrlBuf.append("OrderType="+OrderType+"&");
	     	UrlBuf.append("Number=1&");
	     	UrlBuf.append("Fee="+Fee+"&");
	     	// Only the value DELIVRD is rewritten, to OK; any other value passes through, and null
	     	// is appended as the text "null".
	     	if("DELIVRD".equals(Status)){Status="OK";}
	     	UrlBuf.append("Status="+Status+"&");
	     	UrlBuf.append("LinkID="+LinkID+"&");  
	     	UrlBuf.append("ChargeTime="+this.GetNowTime());  
	     	Params=UrlBuf.toString();
		    }catch(Exception e){
				Log.e("UserLogin",e.toString());
			}
	       
		    String EnCodeData=DES.Encode(Params.getBytes());
		  //判断网络
		    if(NetType!=null){
		    	if(IsLoing==false){
		    		PostSyn=true;
		    		this.Login();
		    		// Login cleared PostSyn, so it is set again to make the chained ChargeStart
		    		// use PostSync; ChargeStart clears it on return.
		    		PostSyn=true;
		    		this.ChargeStart(TradeID,PayCode,1,Fee,GoodType);
		    	}
		    
		    	//执行正常联网
		      String Url=BaseUrl+"chargestatus";
		      Request.Post(Url,EnCodeData);
		       
		       }else{
		    	   //保存数据包
			       WritRequest("chargestatus<====>"+EnCodeData);
		       }
	}
   //----------------获取参数---------------------------
	public void GetPkg(){
		// If the lookup fails, PkgName and PkgVersion stay null and Login sends them as the text
		// "null".
		try {  
	        PackageManager manager = context.getPackageManager();  
	        PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);  
	        this.PkgName=info.packageName;
	        this.PkgVersion = info.versionName;  	
	    }  
	    catch (PackageManager.NameNotFoundException e)  
	    {  
	    	 Log.i("GetPkg",e.toString());  
	    }   
	}
   	//---------------------------------IO文件操作----------------------
	private void WritRequest(String str){
		try{
			// MODE_APPEND keeps lines queued earlier; each record ends with a newline so
			// ReadRequestLog can read it back line by line.
			OutputStream out=context.openFileOutput(RequestLog,Context.MODE_APPEND);
			out.write((str+"\n").getBytes());
			out.close();
		}catch(IOException e){
			Log.e("WritRequest",e.toString());
		}
	}
	//有网络时补发日志中的请求并清空日志,无网络时保留
	private void ReadRequestLog(){
		// Without a network the file is left in place for a later construction.
		if(NetType==null){
			return;
		}
		try{
			BufferedReader reader=new BufferedReader(new InputStreamReader(context.openFileInput(RequestLog)));
			String line;
			while((line=reader.readLine())!=null){
				// A limit of 2 splits only at the first separator, so the payload stays whole;
				// lines without the separator are skipped.
				String[] record=line.split("<====>",2);
				if(record.length==2){
					// Replays always use PostThread, whichever call the event would first have
					// used.
					Request.PostThread(BaseUrl+record[0],record[1]);
				}
			}
			reader.close();
			// Deleted once every line has been handed to PostThread, without waiting for any
			// server response.
			context.deleteFile(RequestLog);
		}catch(FileNotFoundException e){
			// A missing file is the normal case when nothing was queued.
			Log.i("ReadRequestLog","no request log");
		}catch(IOException e){
			Log.e("ReadRequestLog",e.toString());
		}
	}
    //----------------------------------网络测试----------------------- 
    public void CheckNet(){
    	// NetType becomes the active network's type name, for example "WIFI" or "MOBILE", or null
    	// when there is none.
    	ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net=connectivityManager.getActiveNetworkInfo();

    	if(net==null){
    		NetType=null;
    		Log.i("!!!CheckNet","无网络连接");
    	}else{
    		NetType=net.getTypeName();
    		Log.i("!!!CheckNet","网络连接类型为"+net.getTypeName());
    	}	
    }
    //---------------------取userID-------------------------
    
    private  void CreatLinkID(){ 
    	
    	 long   currentTimestamp   =   System.currentTimeMillis();
    	 LinkID=currentTimestamp+IMSI;
    }
    public String GetTradeID(){
    	// Two calls within the same millisecond return the same ID.
    	long   currentTimestamp   =   System.currentTimeMillis();
    	return String.valueOf(currentTimestamp);
    }
   
    private void CreatUserID(){
        String  OrgMd5="";
        String  AddrMd5="";
        // The salt sits between IMSI, IMEI and AppKey, so the same SIM, device and app always give
        // the same 32-character hex UserID; a null IMEI contributes the text "null".
        OrgMd5=IMSI+Md5Key+IMEI+Md5Key+AppKey;
        try{
        	AddrMd5=Md5(OrgMd5.getBytes());
        	}catch(Exception e){
        		Log.e("CreatUserID", e.toString());
        	}
            //设置用户ID
         UserID=AddrMd5;
    }

    private void OnEncryt(){
        String  OrgMd5="";
        String  AddrMd5="";
        // Uses only channel values and the salt, no device data.
        OrgMd5=ChannelKey+Md5Key+ChannelID;
        try{
        	AddrMd5=Md5(OrgMd5.getBytes());
        	}catch(Exception e){
        		Log.e("OnEncryt", e.toString());
        	}
        EncryptKey=AddrMd5;
    }
   //-----------------IMEI,调用获取硬件明------------------------------- 
    private static boolean getSimStateBySlot(Context context,
    		int slotID) {
    	
    	//SIM_STATE_READY
    	boolean isReady = false;

    	Log.v(TAG, "getSimStateBySlot:" + slotID); //$NON-NLS-1$

    	if (context == null) {
    		return false;
    	}
    	// Only slots 0 and 1 are accepted; any other slot returns false without a lookup.
    	if(slotID<0 || slotID>1){
    		return false;
    	}
    	try {
    		TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

    		// Slot 1 is read through a reflected getSimStateGemini(int); slot 0 uses the standard
    		// getSimState. Any exception, including a missing method, gives false.
    		if(slotID > 0)
    		{
    			Class<?> mLoadClass = Class.forName("android.telephony.TelephonyManager");
    			Class[] parameter = new Class[] { int.class };
    			Method getSimStateGemini = mLoadClass.getMethod("getSimStateGemini", parameter);
    			Object[] obParameter = new Object[] {slotID};
    			Object ob_phone = getSimStateGemini.invoke(telephonyManager, obParameter);
    			if (ob_phone != null) {
    				// The reflected result is parsed from its text form, so any value that is not
    				// an integer throws and ends in the catch.
    				int simState = Integer.parseInt(ob_phone.toString());
    				if (simState == TelephonyManager.SIM_STATE_READY) {
    					isReady = true;
    					Log.v(TAG, "getSimStateBySlot:" + slotID + " READY"); //$NON-NLS-1$
    				}
    			}
    		}
    		else
    		{
    			if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
    				isReady = true;
    				Log.v(TAG, "getSimStateBySlot:" + slotID + " READY"); //$NON-NLS-1$
    			}

    		}

    	} catch (Exception e) {
    		Log.v(TAG, "getSimStateBySlot:" + slotID + " Exception!"); //$NON-NLS-1$
    		e.printStackTrace();
    	}
    	return isReady;
    }
    
    /**
     * Picks a label by the IMSI's leading five digits. Any prefix not listed, including getImsi's
     * fallback value, gets the same label as the first group.
     */
    private static String GetOperators(String imsi){
    	String OperatorName="CMCC";                
	    	if(imsi.startsWith("46000")||imsi.startsWith("46002")||imsi.startsWith("46007")) {
	    		OperatorName="CMCC";
	    	}else if(imsi.startsWith("46001")){
				OperatorName="UNICOM";
			}else if (imsi.startsWith("46003")){
				OperatorName="CT";
			}
    	return  OperatorName;
    
}
    private static String getImei(Context context) {
    	TelephonyManager tm =(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    	// No fallback: whatever getDeviceId returns, including null, becomes IMEI.
    	return tm.getDeviceId();
    }
    /**
     * Tries sources in order until one is non-empty: the subscriber ID and then the SIM operator
     * code when the SIM is ready, two reflected dual-SIM helpers, a second telephony service found
     * by name, and a reflected getSimSerialNumber(int) for slot 1. It ends with a fixed string of
     * fifteen zeros, which is also returned on any outer exception, so the result is never null or
     * empty.
     */
    private static String getImsi(Context context){
    
    	try{
    		TelephonyManager tm =(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    		String imsi="";
    		
    		int simState =tm.getSimState();
    		if(simState==TelephonyManager.SIM_STATE_READY){
    			imsi=tm.getSubscriberId();
    			if(!TextUtils.isEmpty(imsi)){
    				return imsi;
    			}
    			// The operator code is shorter than a full IMSI but still begins with the digits
    			// GetOperators matches on.
    			imsi=tm.getSimOperator();
    			if (!TextUtils.isEmpty(imsi)) {
    				return imsi;
					}
			}

			//取双卡imsi
    		imsi= initMtkSecondDoubleImsi_2(context);
			if(!TextUtils.isEmpty(imsi)){
				return imsi;
			}
			
			imsi= initMtkDoubleImsi_1(context);
	    	if(!TextUtils.isEmpty(imsi)) {
				return imsi;
	    	}
	    	
    	    Class[] resources=new Class[]{int.class};
    	    Integer resourcesId=new Integer(1);
	    	if(TextUtils.isEmpty(imsi)){
	    		try{
		    		// Asks PhoneFactory for the service name of phone index 1 and reads the
		    		// subscriber ID from that second TelephonyManager; on failure imsi is reset to
		    		// null so the next step runs.
		    		Class<?> c=Class.forName("com.android.internal.telephony.PhoneFactory"); 
		    	      Method m=c.getMethod("getServiceName", String.class,int.class);   
		    	      String spreadTmService=(String)m.invoke(c,"phone", 1);   
		    	      
		    	      TelephonyManager tm1=(TelephonyManager)context.getSystemService(spreadTmService);   
		    	      imsi=tm1.getSubscriberId();
	    		}catch(Exception e){
	    			e.printStackTrace();
	    			imsi=null;
	    		}
			}
	    	if(TextUtils.isEmpty(imsi)){
	    		try{
	    			// A non-empty result from this reflected call is used as the IMSI value.
	    			Method addMethod2=tm.getClass().getDeclaredMethod("getSimSerialNumber",resources);
		    	     addMethod2.setAccessible(true);
		    	     imsi=(String)addMethod2.invoke(tm, resourcesId);
		    		
	    		}catch(Exception e){
	    			e.printStackTrace();
	    			imsi=null;
	    		}
	    	}
	    	if (TextUtils.isEmpty(imsi)) {
				// This fallback keeps IMSI non-null for GetOperators, CreatUserID and CreatLinkID.
				imsi="000000000000000"; 
			}
	    	return imsi;
	    	
    	}catch(Exception e ){
    		e.printStackTrace();
    		try{
    			return "000000000000000";
    		}catch(Exception e1 ){
    			e.printStackTrace();
    		}
    	}
    	return "000000000000000";
    } 
    
    //MTK双卡方案获取IMSI
    private static String initMtkDoubleImsi_1(Context mContext) {
        String imsi_1 = null;
        String imsi_2 = null;
        try {
            TelephonyManager tm = (TelephonyManager) mContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            
            // Reads slot constants GEMINI_SIM_1 and GEMINI_SIM_2 from the internal Phone class and
            // calls getSubscriberIdGemini with them. Slot 2 is tried only when slot 1 is empty,
            // and the method returns null when both are empty or any reflective step throws.
            Class<?> c = Class.forName("com.android.internal.telephony.Phone");
           
            Method m = TelephonyManager.class.getDeclaredMethod(
                    "getSubscriberIdGemini", int.class);

            Field fields = c.getField("GEMINI_SIM_1");      
            fields.setAccessible(true);
            int simId_1 = (Integer)fields.get(null);
            imsi_1 = (String) m.invoke(tm, simId_1);
            
            if(TextUtils.isEmpty(imsi_1)) {
                fields = c.getField("GEMINI_SIM_2");
                fields.setAccessible(true);
                int simId_2 = (Integer)fields.get(null);
                imsi_2 = (String) m.invoke(tm, simId_2);
                if(!TextUtils.isEmpty(imsi_2)) {
                    imsi_1 = imsi_2;
                } else {
                    imsi_1 = null;
                }
            }
            
        } catch (Exception e) {
            e.printStackTrace();
            imsi_1 = null;
        }
        return imsi_1;
    }
    
    //MTK双卡方案通过getDefault获取IMSI
    private static String initMtkSecondDoubleImsi_2(Context mContext) {
        String imsi_1 = null;
        String imsi_2 = null;
        try {
            TelephonyManager tm = (TelephonyManager) mContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> c = Class.forName("com.android.internal.telephony.Phone");
            // Same slot order as initMtkDoubleImsi_1, but takes a per-slot TelephonyManager from a
            // reflected static getDefault(int) and reads its subscriber ID. It returns null when
            // both slots are empty or anything throws.
            Method getDefaultMethod=TelephonyManager.class.getMethod("getDefault",new Class[]{int.class});
             
            Field fields = c.getField("GEMINI_SIM_1");      
            fields.setAccessible(true);
            int simId_1 = (Integer)fields.get(null);
            TelephonyManager tm1 =(TelephonyManager)getDefaultMethod.invoke(tm, simId_1); 
            imsi_1 = tm1.getSubscriberId();
            if(TextUtils.isEmpty(imsi_1)) {
                fields = c.getField("GEMINI_SIM_2");
                fields.setAccessible(true);
                int simId_2 = (Integer)fields.get(null);
                TelephonyManager tm2 =(TelephonyManager)getDefaultMethod.invoke(tm, simId_2); 
                imsi_2 = tm2.getSubscriberId();
                if(!TextUtils.isEmpty(imsi_2)) {
                    imsi_1 = imsi_2;
                } else {
                    imsi_1 = null;
                }
            }
            
        } catch (Exception e) {
            e.printStackTrace();
            imsi_1 = null;
        }
        return imsi_1;
    }
    
    
    private String GetNowTime(){
    	// Formats in the device's default time zone with a 24-hour clock, for example a time part
    	// of 14:05:09.
    	SimpleDateFormat      sDateFormat   =   new   SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String      date   =   sDateFormat.format(new   Date()); 
        return date;
    }
    //------------MD5加密----------------------------------------
   protected static char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6',
    '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
    /**
     * A single MD5 instance shared by every caller; if MD5 is unavailable it stays null, and Md5
     * then throws, which CreatUserID and OnEncryt catch.
     */
    protected static MessageDigest messagedigest = null;
    static {
    try {
    messagedigest = MessageDigest.getInstance("MD5");
    } catch (NoSuchAlgorithmException nsaex) {
    	Log.e("Md5",nsaex.toString());
    }
    }
   public static String Md5(byte[] bytes) {
	    // digest() returns the 16-byte hash and resets the instance, so the next call starts
	    // fresh.
	    messagedigest.update(bytes);
	   return bufferToHex(messagedigest.digest());
	   }
   private static String bufferToHex(byte bytes[]) {
    return bufferToHex(bytes, 0, bytes.length);
    }
    /**
     * Converts n bytes starting at offset m; each byte gives two lowercase hex characters, so a
     * 16-byte hash becomes 32 characters.
     */
    private static String bufferToHex(byte bytes[], int m, int n) {
    StringBuffer stringbuffer = new StringBuffer(2 * n);
    int k = m + n;
    for (int l = m; l < k; l++) {
    appendHexPair(bytes[l], stringbuffer);
    }
    return stringbuffer.toString();
    }
   private static void appendHexPair(byte bt, StringBuffer stringbuffer) {
    // Masking before the shift drops sign-extension bits: byte -1 becomes 0xf0 after masking,
    // shifts to 15, and gives "f", then "f" from the low nibble.
    char c0 = hexDigits[(bt & 0xf0) >> 4];
    char c1 = hexDigits[bt & 0xf];
    stringbuffer.append(c0);
    stringbuffer.append(c1);
    }    
}
