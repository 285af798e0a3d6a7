package org.lorrenia.wfs.server;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import org.apache.http.HttpException;
import org.apache.http.impl.DefaultHttpResponseFactory;
import org.apache.http.impl.DefaultHttpServerConnection;
import org.apache.http.impl.NoConnectionReuseStrategy;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.BasicHttpProcessor;
import org.apache.http.protocol.HttpRequestHandlerRegistry;
import org.apache.http.protocol.HttpService;
import org.apache.http.protocol.ResponseConnControl;
import org.apache.http.protocol.ResponseContent;
import org.apache.http.protocol.ResponseDate;
import org.apache.http.protocol.ResponseServer;

/**
 * WEB Server服务：把手机存储目录通过HTTP提供出来，浏览、下载和删除文件
 */
public class WebService extends Service {

	public static final String TAG = "WebService";
	/**
	 * 服务端口
	 */
	public static final int PORT = 8080;

	private ServerSocket serverSocket;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (serverSocket == null) {
			try {
				serverSocket = new ServerSocket(PORT);
				new Thread(new Server(serverSocket, Environment
						.getExternalStorageDirectory().getPath())).start();
			} catch (IOException e) {
				Log.e(TAG, "can not listen on " + PORT, e);
			}
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (serverSocket != null) {
			try {
				serverSocket.close();
			} catch (IOException e) {
				Log.e(TAG, "close", e);
			}
			serverSocket = null;
		}
	}

	/**
	 * 逐个处理连接，直到端口关闭
	 */
	private static class Server implements Runnable {
		private final ServerSocket serverSocket;
		private final HttpParams params = new BasicHttpParams();
		private final HttpService httpService;

		Server(ServerSocket serverSocket, String webRoot) {
			this.serverSocket = serverSocket;
			BasicHttpProcessor processor = new BasicHttpProcessor();
			processor.addInterceptor(new ResponseDate());
			processor.addInterceptor(new ResponseServer());
			processor.addInterceptor(new ResponseContent());
			processor.addInterceptor(new ResponseConnControl());
			HttpRequestHandlerRegistry registry = new HttpRequestHandlerRegistry();
			// 较长的模式优先，NAME..del 交给删除处理
			registry.register("*..del", new HttpDelHandler(webRoot));
			registry.register("*", new HttpFileHandler(webRoot));
			httpService = new HttpService(processor, new NoConnectionReuseStrategy(),
					new DefaultHttpResponseFactory(), registry, params);
		}

		@Override
		public void run() {
			while (!serverSocket.isClosed()) {
				try {
					Socket socket = serverSocket.accept();
					DefaultHttpServerConnection conn = new DefaultHttpServerConnection();
					conn.bind(socket, params);
					try {
						httpService.handleRequest(conn, new BasicHttpContext());
					} finally {
						conn.shutdown();
					}
				} catch (IOException e) {
					Log.w(TAG, "connection", e);
				} catch (HttpException e) {
					Log.w(TAG, "request", e);
				}
			}
		}
	}
}
