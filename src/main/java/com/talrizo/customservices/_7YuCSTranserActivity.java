/*
 * Trampoline with no layout of its own. When the intent carries the notify extra, it opens the
 * service chat with a fixed consult source, then finishes at once.
 */
package com.talrizo.customservices;

import android.app.Activity;
import android.os.Bundle;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;

public class _7YuCSTranserActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
			if(getIntent().hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")){
				ConsultSource consultSource = new ConsultSource("http://service.example", "推送", "");
				Unicorn.openServiceActivity(this, "", consultSource);
				
			}
			finish();
		} catch (Throwable e) {
		}
		
	}

}
