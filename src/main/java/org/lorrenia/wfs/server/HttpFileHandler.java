package org.lorrenia.wfs.server;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Locale;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.MethodNotSupportedException;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;

public class HttpFileHandler implements HttpRequestHandler {

	/**
	 * 服务自己的目录，删除时保留
	 */
	public static final String WFS_DIR = ".wfs";

	private String webRoot;

	public HttpFileHandler(String webRoot) {
		this.webRoot = webRoot;
	}

	@Override
	public void handle(HttpRequest request, HttpResponse response,
			HttpContext context) throws HttpException, IOException {
		String method = request.getRequestLine().getMethod().toUpperCase(Locale.ENGLISH);
		if (!method.equals("GET") && !method.equals("POST")) {
			throw new MethodNotSupportedException(method + " method not supported");
		}
		String uri = request.getRequestLine().getUri();
		File file = new File(webRoot, URLDecoder.decode(uri, "UTF-8"));

		// 只提供网站根目录下的文件
		if (!file.exists() || !HttpDelHandler.isUnderRoot(webRoot, file)) {
			response.setStatusCode(HttpStatus.SC_NOT_FOUND);
			response.setEntity(new StringEntity("文件不存在", "UTF-8"));
		} else if (file.isDirectory()) {
			response.setStatusCode(HttpStatus.SC_OK);
			StringEntity entity = new StringEntity(listing(uri, file), "UTF-8");
			entity.setContentType("text/html; charset=UTF-8");
			response.setEntity(entity);
		} else {
			response.setStatusCode(HttpStatus.SC_OK);
			response.setEntity(new FileEntity(file, "application/octet-stream"));
		}
	}

	/**
	 * 目录列表：每项一个打开链接和一个删除链接
	 */
	private String listing(String uri, File dir) throws IOException {
		String base = uri.endsWith("/") ? uri : uri + "/";
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"UTF-8\"></head><body>");
		File[] flist = dir.listFiles();
		if (flist != null) {
			for (File f : flist) {
				String href = base + URLEncoder.encode(f.getName(), "UTF-8");
				html.append("<p><a href=\"").append(href).append("\">").append(f.getName())
						.append("</a> <a href=\"").append(href).append("..del\">删除</a></p>");
			}
		}
		return html.append("</body></html>").toString();
	}

	/**
	 * 是否为服务自己的目录或其中的文件
	 */
	public static boolean hasWfsDir(File file) {
		for (File f = file; f != null; f = f.getParentFile()) {
			if (WFS_DIR.equals(f.getName())) {
				return true;
			}
		}
		return false;
	}
}
