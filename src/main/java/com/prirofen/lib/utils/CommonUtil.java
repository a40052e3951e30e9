/*
 * Static helpers for building the letters A to Z, posting Handler messages, hashing a string with
 * MD5, and reading or writing a whole file. Each send method first removes queued messages with
 * the same id, so repeated calls within the delay collapse into one delivery.
 */
package com.prirofen.lib.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.prirofen.lib.io.SteamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class CommonUtil {
    public static String[] getLetterWithArray(){
    	String as[] = new String[26];
    	// Starts at char code 65 ('A') and steps 26 times, so as[0] is "A" and as[25] is "Z".
    	for (int i = 65, j = 0; j < 26; j++) {
    		Character c = (char) i++;
    		String s = c.toString();
    		as[j]=s;
		}
    	return as;
    }

    public static ArrayList<String> getLetterWithList(){
    	ArrayList<String> al = new ArrayList<String>();
    	for(String s : getLetterWithArray()){
    		al.add(s);
    		Log.v("utils", "a-z : s is " + s);
    	}
    	return al;
    }

    public static void sendMessage(Handler h, int msgId) {
        if(h != null) {
        	    h.removeMessages(msgId);
                Message msg = h.obtainMessage(msgId);
                h.sendMessage(msg);
        }
	}

    /**
     * Same as the three-argument form, with the delay fixed at 200 ms.
     */
    public static void sendMessageDelay(Handler h, int msgId) {
		if(h != null) {
				h.removeMessages(msgId);
				Message msg = h.obtainMessage(msgId);
				h.sendMessageDelayed(msg, 200);
		}
	}
    
    public static void sendMessageDelay(Handler h, int msgId, int delay) {
		if(h != null) {
				h.removeMessages(msgId);
				Message msg = h.obtainMessage(msgId);
				h.sendMessageDelayed(msg, delay);
		}
	}
    /**
     * This overload and the next have no null check, so a null handler throws NullPointerException
     * at removeMessages.
     */
    public static void sendMessageDelay(Handler h, int msgId, int arg1, int delay) {
        h.removeMessages(msgId);
        Message msg = h.obtainMessage(msgId);
        msg.arg1 = arg1;
        h.sendMessageDelayed(msg, delay);
}
    
    public static void sendMessageDelay(Handler h, int msgId, int arg1,  int arg2, int delay) {
        h.removeMessages(msgId);
        Message msg = h.obtainMessage(msgId);
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        h.sendMessageDelayed(msg, delay);
}
    /**
     * A null handler is logged and ignored.
     */
    public static void sendMessageDelay(Handler h, int msgId, Object obj, int delay) {
    	if(h == null) {
    		Log.i("utils", "sendMessageDelay handler is " + h);
    		return;
    	}
        h.removeMessages(msgId);
        Message msg = h.obtainMessage(msgId);
        msg.obj = obj;
        h.sendMessageDelayed(msg, delay);
}
    public static String getStringWithMD5(String str) {
    	// Null and empty input both return null rather than a hash.
    	if(str != null && str.length() > 0) {
    		return new MD5(str).compute();
    	}else {
    		return null;
    	}
    }
	public static byte[] simpleGetBytesFromFile(File f) throws Exception {
		// A missing file returns null instead of throwing, and the stream is closed in finally
		// even when reading fails.
		if(!f.exists()) return null;
		FileInputStream fs = new FileInputStream(f);
		try {
			return SteamUtil.readInputStream(fs);
		} finally {
			fs.close();
		}
	}
	public static String simpleGetStringFromFile(File f) throws Exception {
		if(!f.exists()) return null;
		byte [] b = simpleGetBytesFromFile(f);
		// Decodes with the platform default charset.
		return new String(b);
	}
	public static void simpleSaveString2FileWipe(String src, File f) throws Exception {
		if(src == null) return;
		// Deleting and recreating the file replaces any old content, while a null src leaves the
		// file untouched.
		if(f.exists()) f.delete();
		f.createNewFile();
		FileOutputStream fs = new FileOutputStream(f);
		try {
			fs.write(src.getBytes());
		} finally {
			fs.close();
		}
		
	}
}
