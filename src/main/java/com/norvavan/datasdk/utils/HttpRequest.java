/*
 * Sends a string body as a UTF-8 POST and reads the reply. PostSync does the work on the caller's
 * thread with 10-second connect and read timeouts, and returns the reply text or null after any
 * exception. PostThread and Post run it on a new thread and drop the reply.
 */
package com.norvavan.datasdk.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequest {
    private static final String TAG = "HttpRequest";

    //在当前线程POST数据,返回服务器应答;失败时记录日志并返回null
    public String PostSync(String Url,String data){
        HttpURLConnection conn=null;
        try{
            conn=(HttpURLConnection)new URL(Url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type","text/plain; charset=UTF-8");
            OutputStream out=conn.getOutputStream();
            out.write(data.getBytes("UTF-8"));
            out.close();
            int code=conn.getResponseCode();
            // For status 400 and above the body comes from the error stream, so the server's error
            // text is returned as the reply instead of an exception; the null check in the loop
            // covers a reply with no error body.
            InputStream in=code<400?conn.getInputStream():conn.getErrorStream();
            ByteArrayOutputStream reply=new ByteArrayOutputStream();
            byte[] buf=new byte[1024];
            for(int n;in!=null&&(n=in.read(buf))>0;){
                reply.write(buf,0,n);
            }
            Log.i(TAG,Url+" -> "+code);
            return reply.toString("UTF-8");
        }catch(Exception e){
            Log.e(TAG,Url+" "+e.toString());
            return null;
        }finally{
            if(conn!=null){conn.disconnect();}
        }
    }
    //在后台线程POST数据
    public void PostThread(final String Url,final String data){
        new Thread(new Runnable(){
            public void run(){
                PostSync(Url,data);
            }
        }).start();
    }
    public void Post(String Url,String data){
        PostThread(Url,data);
    }
}
