package org.lorrenia.wfs.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;

import com.pelvelor.HostExample;
import com.pelvelor.MainLauncher;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/** WebService as MainLauncher starts it, asked over this machine's loopback. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {
	private ServiceController<? extends Service> service;
	private File root;

	@Before
	public void setUp() throws Exception {
		MainLauncher launcher = Robolectric.buildActivity(MainLauncher.class).setup().get();
		ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
		for (Intent started; (started = shadowOf(launcher).getNextStartedService()) != null;) {
			if (WebService.class.getName().equals(started.getComponent().getClassName())) {
				service = HostExample.startService(started);
			}
		}
		root = Environment.getExternalStorageDirectory();
	}

	@After
	public void tearDown() {
		service.destroy();
	}

	private static File write(File file, String text) throws IOException {
		file.getParentFile().mkdirs();
		try (FileWriter writer = new FileWriter(file)) {
			writer.write(text);
		}
		return file;
	}

	/** One request as a browser sends it; answers the whole response. */
	private static String request(String method, String path) throws IOException {
		try (Socket socket = new Socket("127.0.0.1", WebService.PORT)) {
			OutputStream out = socket.getOutputStream();
			out.write((method + " " + path + " HTTP/1.0\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
			out.flush();
			InputStream in = socket.getInputStream();
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static String encoded(String name) throws IOException {
		return URLEncoder.encode(name, "UTF-8").replace("+", "%20");
	}

	@Test
	public void listsFoldersAndServesFiles() throws Exception {
		write(new File(root, "歌曲/a b.txt"), "歌词");
		String listing = request("GET", "/" + encoded("歌曲"));
		assertTrue(listing, listing.startsWith("HTTP/1.1 200"));
		String href = "/" + URLEncoder.encode("歌曲", "UTF-8") + "/a+b.txt";
		assertTrue(listing, listing.contains("<a href=\"" + href + "\">a b.txt</a>"));
		assertTrue(listing, listing.contains("<a href=\"" + href + "..del\">"));
		String file = request("GET", href);
		assertTrue(file, file.startsWith("HTTP/1.1 200") && file.endsWith("\r\n\r\n歌词"));
		assertTrue(request("GET", "/missing.txt").startsWith("HTTP/1.1 404"));
		write(new File(root.getParentFile(), "outside.txt"), "secret");
		assertTrue(request("GET", "/../outside.txt").startsWith("HTTP/1.1 404"));
	}

	@Test
	public void deletesUnderTheRootOnly() throws Exception {
		File song = write(new File(root, "a.mp4"), "song");
		assertTrue(request("GET", "/a.mp4..del").endsWith("删除成功"));
		assertFalse(song.exists());
		File chinese = write(new File(root, "月亮 代表.mp4"), "song");
		assertTrue(request("POST", "/" + encoded("月亮 代表.mp4") + "..del").endsWith("删除成功"));
		assertFalse(chinese.exists());
		File outside = write(new File(root.getParentFile(), "outside.txt"), "keep");
		assertTrue(request("GET", "/../outside.txt..del").endsWith("删除失败"));
		assertTrue(outside.exists());
		File kept = write(new File(root.getParentFile(), "kept/a.mp4"), "keep");
		write(new File(root, "music/a.mp4"), "song");
		Files.createSymbolicLink(new File(root, "music/kept").toPath(), kept.getParentFile().toPath());
		assertTrue(request("GET", "/music..del").endsWith("删除失败"));
		assertTrue(kept.exists());
	}

	@Test
	public void rootDeleteKeepsTheServersFolder() throws Exception {
		File own = write(new File(root, HttpFileHandler.WFS_DIR + "/state"), "own");
		File song = write(new File(root, "music/a.mp4"), "song");
		assertTrue(request("GET", "/..del").endsWith("删除失败"));
		assertFalse(song.exists());
		assertTrue(own.exists());
	}

	@Test
	public void otherMethodsAreRefused() throws Exception {
		write(new File(root, "a.mp4"), "song");
		assertTrue(request("PUT", "/a.mp4").startsWith("HTTP/1.0 501"));
	}
}
