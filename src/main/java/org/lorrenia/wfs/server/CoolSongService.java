package org.lorrenia.wfs.server;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class CoolSongService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
