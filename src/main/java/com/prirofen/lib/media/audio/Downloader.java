/*
 * Downloads a URL into a file on the calling thread, blocking until the stream ends, fails or is
 * cancelled, and reports status changes to an IDownloaderStateListener. Bytes are counted as they
 * arrive, and STATUS_PREPARED fires once enough data is buffered past a notice position.
 * setNoticeReBufferPos moves that position and re-arms the notice. setCancl(true) from another
 * thread stops the read loop. reset clears the per-download state at the start of each attempt,
 * while retry carries across the recursive retry calls.
 */
package com.prirofen.lib.media.audio;

import android.content.Context;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * 文件下载器
 *	
 */
public class Downloader {

	
	public static final String TAG = Downloader.class.getSimpleName();
	/**
	 * Bytes that must arrive beyond iNoticeReBufferNum before STATUS_PREPARED is sent.
	 */
	public static final int BUFFER_OFFSET = 65535 ;
	/**
	 * The buffering position that the threshold is measured from; reset sets it to 0.
	 */
	long iNoticeReBufferNum = BUFFER_OFFSET;
	
	boolean isDone = false;
	/**
	 * volatile, so a setCancl(true) from another thread is seen by the read loop.
	 */
	volatile boolean isCancl = false;
	
	/**
	 * Bytes per read. The buffer is allocated inside download, so a setBufSize call applies to the
	 * next download.
	 */
	int iBufSize = 512;
	
	Context context;
	/**
	 * 设置流输入输出流的超时时间
	 */
	int TIMEOUT = 50*1000;
	
	//下载状态错误
	public static final int STATUS_ERROR = 100;
	//准备中
    public static final int STATUS_PREPARING = 200;
    //准备完毕
    public static final int STATUS_PREPARED = 300;
    
    public static final int STATUS_COMPLETED = 400;
    
    public static final int ERROR_CODE_FILE_NOT_FIND = 500;
	
	
	IDownloaderStateListener onDownloaderStateListener;
	String info = "当前无任何下载";
	/**
	 * 0 is the value reset sets, and the listener receives it at the start of each attempt.
	 */
	int iStatus = 0;
	long iToalReadNum = 0;
	public Downloader(Context context){
		this.context = context;
	}
	
	boolean isDownloading = false;
	
	boolean isNeedPrepare = true;
	
	InputStream in;
	
	FileOutputStream out;
	
	File saveFile;
	
	/**
	 * Counts the calls in one recursive chain. The first call raises it to 1, an empty body
	 * recurses and raises it to 2, and a third call reaches 3, reports STATUS_ERROR and gives up,
	 * so there are at most two connection attempts.
	 */
	int retry = 0;
	
	
	/**
	 * 下载的方法，传入下载地址和保存地址即可
	 * @param urlPath
	 * @param saveFile
	 * @throws Exception
	 */
	public void download(String urlPath,File saveFile) throws Exception{
		Log.v(TAG, " 下载地址是： "+urlPath+" 保存地址为 ："+saveFile);
		Log.i(TAG, " retry is "+retry);
		retry++;
		if(retry>2){
			iStatus = STATUS_ERROR;
			info = "下载错误 ";
			if(onDownloaderStateListener != null)
				onDownloaderStateListener.onStatusChannged(iStatus, this);
			Log.e(TAG, "重试三次，下载失败！");
			retry = 0;
			return ;
		}
		this.saveFile = saveFile;
		// Runs before the first notification, so the listener first sees status 0 with zero bytes
		// read.
		reset();
		int read = 0;
		
		if(onDownloaderStateListener != null)
			onDownloaderStateListener.onStatusChannged(iStatus, this);
		URL url = null;
		try {
			url = new URL(urlPath);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
			iStatus = STATUS_ERROR;
			info = "下载错误 " +"错误是 "+e1.toString();
			loginfo();
			if(onDownloaderStateListener != null)
				onDownloaderStateListener.onStatusChannged(iStatus, this);
			isDownloading = false;
			retry = 0;
			return ;
		}
		URLConnection conn  = null;
		try {
			conn = url.openConnection();
			conn.setReadTimeout(TIMEOUT);
			conn.connect();
			in = conn.getInputStream();		
			Log.v(TAG, "content length is "+conn.getContentLength());
			// An empty body is retried: the whole download is started again.
			if(conn.getContentLength() == 0){
				Log.w(TAG, "content length == 0 重试！");
				in.close();
				download(urlPath, saveFile);
				return ;
			}
		} catch (IOException e1) {
			e1.printStackTrace();
			// After this failure the stream is null and the loop is skipped. The newly created
			// file is then deleted below, because isDone is false.
			iStatus = STATUS_ERROR;
			info = "下载错误 " +"错误是 "+e1.toString();
			loginfo();
			if(onDownloaderStateListener != null)
				onDownloaderStateListener.onStatusChannged(iStatus, this);
			isDownloading = false;
			// The stream of an earlier download is not read again.
			in = null;
		}
		// No retry follows from here, so a save that throws leaves none used up.
		retry = 0;
		
		
		byte[] buffer = new byte[iBufSize];
		// An existing file is deleted and recreated empty before writing.
		if (saveFile.exists())
			saveFile.delete();
		saveFile.createNewFile();
		out = new FileOutputStream(saveFile);
		Log.i(TAG, "开始下载 isDone is "+isDone +" isCancl is "+isCancl);
		while (!isDone && !isCancl && in != null) { 
			isDownloading = true;
			try {
				read = in.read(buffer);
				if(read != -1){
					out.write(buffer, 0, read);
					iToalReadNum += read;
					// After reset the threshold is 0 + 65535. With 512-byte reads, 127 reads total
					// 65024 and the 128th reaches 65536, which fires PREPARED once. isNeedPrepare
					// then blocks it until setNoticeReBufferPos. A total of exactly 65535 matches
					// neither branch.
					if(iToalReadNum> iNoticeReBufferNum + BUFFER_OFFSET && isNeedPrepare){	//缓冲完毕
						isNeedPrepare = false;
						info = "缓冲完毕";
						iStatus = STATUS_PREPARED;
						loginfo();
						if(onDownloaderStateListener != null)
							onDownloaderStateListener.onStatusChannged(iStatus, this);
					}else if(iToalReadNum<iNoticeReBufferNum + BUFFER_OFFSET && isNeedPrepare){ //等待
						// PREPARING is only logged; the listener is not called.
						iStatus = STATUS_PREPARING;
						info = "正在缓冲 ";
						loginfo();
					}
				}else{ // 下载完毕
					Log.i(TAG, " read == -1  inputStream is "+in);
					iStatus = STATUS_COMPLETED;
					info = "下载完毕 ";
					loginfo();
					if(onDownloaderStateListener != null)
						onDownloaderStateListener.onStatusChannged(iStatus, this);
					isDownloading = false;
					isDone = true;
					break;
				}
			} catch (IOException e) {
				e.printStackTrace();
				iStatus = STATUS_ERROR;
				info = "下载错误 " +"错误是 "+e.toString();
				loginfo();
				if(onDownloaderStateListener != null)
					onDownloaderStateListener.onStatusChannged(iStatus, this);
				isDownloading = false;
				break;
			}			
		}
		// A cancel or read error leaves isDone false, so the partial file is removed and a file is
		// kept only after the stream ended.
		if(saveFile.exists() && !isDone){
			Log.w(TAG, "文件没有下载完成，删除!");
			saveFile.delete();
		}
		if(isCancl){
			info = "下载被取消";
			loginfo();
		}else
			Log.i(TAG, "最终文件大小为 ："+iToalReadNum/1000000+"M");
		
		closeStream();
	}
	
	
	public long getNoticeReBufferNum() {
		return iNoticeReBufferNum;
	}

	/**
	 * The next PREPARED needs more than 65535 bytes beyond the current total. For example, a total
	 * of 200000 fires once the total passes 265535.
	 */
	public void setNoticeReBufferPos() {
		isNeedPrepare = true;
		this.iNoticeReBufferNum = iToalReadNum;
	}

	public boolean isCancl() {
		return isCancl;
	}

	public void setCancl(boolean isCancl) {
		this.isCancl = isCancl;
	}

	/**
	 * out is closed in finally, so it is still closed when closing in throws.
	 */
	private void closeStream(){
		Log.d(TAG, "将网络输入流和文件输出流关闭！");
		try {
			if (in != null) {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	
	public int getBufSize() {
		return iBufSize;
	}


	public void setBufSize(int iBufSize) {
		this.iBufSize = iBufSize;
	}


	public boolean isDone() {
		return isDone;
	}

	public String getInfo() {
		return info;
	}

	public int getStatus() {
		return iStatus;
	}

	public long getToalReadNum() {
		return iToalReadNum;
	}
	
	
	private void loginfo(){
		Log.d(TAG, "当前下载字节数为 "+iToalReadNum+" 状态是 "+info);
		
	}

	public void setOnDownloaderStateListener(
			IDownloaderStateListener onDownloaderStateListener) {
		this.onDownloaderStateListener = onDownloaderStateListener;
	}
	
	/**
	 * retry, saveFile, isDownloading and the stream fields are left untouched.
	 */
	public void reset(){
		info = "当前无任何下载";
		iStatus = 0;
		iToalReadNum = 0;
		iNoticeReBufferNum = 0;
		isDone = false;
		isCancl = false;
		isNeedPrepare = true;
	}

	public void release() {
		
	}

	public boolean isDownloading() {
		return isDownloading;
	}

	public File getSaveFile() {
		return saveFile;
	}

	
	
	
}
