/*
 * Deletes the file or directory named by a request URI that ends in "..del", resolved under
 * webRoot, and answers with a text body saying whether the target still exists. Only GET and POST
 * delete; any other method throws MethodNotSupportedException. isUnderRoot compares canonical
 * paths, so targets that resolve outside the root are left alone. deleteFile walks directories
 * recursively and skips any entry for which HttpFileHandler.hasWfsDir is true.
 */
package org.lorrenia.wfs.server;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.Locale;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.MethodNotSupportedException;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;

public class HttpDelHandler implements HttpRequestHandler {
	
	private String webRoot;
	
	public HttpDelHandler(String webRoot) {
		this.webRoot = webRoot;
	}

	@Override
	public void handle(HttpRequest request, HttpResponse response,
			HttpContext context) throws HttpException, IOException {
		String method = request.getRequestLine().getMethod().toUpperCase(Locale.ENGLISH);
		String target = request.getRequestLine().getUri();
		// Cuts the last five characters without checking them: "/a.txt..del" becomes "/a.txt". A
		// URI shorter than five characters makes substring throw.
		target = target.substring(0, target.length() - "..del".length());
		// Decoding runs after the cut, so escapes such as %20 become literal characters in the
		// file name.
		target = URLDecoder.decode(target, "UTF-8");
	    File file = new File(webRoot, target);
	    
	    // 只删除网站根目录下的文件
	    if (isUnderRoot(webRoot, file) && (method.equals("GET") || method.equals("POST"))) {
	        deleteFile(file);
	    }
	    
	    response.setStatusCode(HttpStatus.SC_OK);
        // The text depends only on whether the target exists afterwards, so a target that never
        // existed also yields the success message.
        StringEntity entity = new StringEntity((file.exists() ? "删除失败" : "删除成功"), "UTF-8");
        response.setEntity(entity);
	    
		
        // Other methods get here without deleting anything and end in the exception.
        if (method.equals("GET")) {
            response.setStatusCode(HttpStatus.SC_OK);
            response.setEntity(entity);
        } else if (method.equals("POST")) {
        	response.setStatusCode(HttpStatus.SC_OK);
            response.setEntity(entity);
        } else {
            throw new MethodNotSupportedException(method + " method not supported");        
        }

	}

	static boolean isUnderRoot(String webRoot, File file) {
		// A null root turns the check off and counts every path as inside.
		if (webRoot == null) {
			return true;
		}
		try {
			String root = new File(webRoot).getCanonicalPath();
			String path = file.getCanonicalPath();
			// The trailing separator stops sibling names from matching: a root of /data/web does
			// not accept /data/webx/f.
			String prefix = root.endsWith(File.separator) ? root : root + File.separator;
			return path.equals(root) || path.startsWith(prefix);
		} catch (IOException e) {
			// If a path cannot be canonicalised, it counts as outside and nothing is deleted.
			return false;
		}
	}
	
	private void deleteFile(File file) {
		if (file.isDirectory()) {
			File[] flist = file.listFiles();
			if (flist != null) {
				for (File f : flist) {
					// Each child is checked again, so a symlink inside the root that resolves
					// outside it is skipped.
					if (isUnderRoot(webRoot, f)) deleteFile(f);
				}
			}
			
			// The directory is removed only after its children have been tried; File.delete fails
			// on a non-empty directory, so a directory that still holds a kept child stays.
			if (!HttpFileHandler.hasWfsDir(file)) {
				file.delete();
			}
		} else {
			if (!HttpFileHandler.hasWfsDir(file)) {
				file.delete();
			}
		}
	}

}
