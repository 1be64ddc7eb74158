/*
 * Helpers for the save format and for feedback: encode turns JSON text into single-line UTF-8
 * Base64, decode reverses it, and feedBackEmail opens the system chooser for a mail intent.
 */
package com.syderio.slots;

import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.syderio.slotscasino.R;
import com.syderio.slotscasino.SlotsMainActivity;

import java.nio.charset.StandardCharsets;

public class Utils {
	public static String encode(String json) {
		return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	// Returns null for text that is not the Base64 of a JSON object.
	public static String decode(String data) {
		try {
			// Bad Base64 or text that fastjson cannot parse throws a RuntimeException, which the
			// catch turns into null.
			String json = new String(Base64.decode(data, Base64.NO_WRAP), StandardCharsets.UTF_8);
			return JSON.parseObject(json) != null ? json : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	public static void feedBackEmail() {
		Intent it = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		// SlotsMainActivity.context is set in its onCreate; before that this throws
		// NullPointerException.
		it.putExtra(Intent.EXTRA_SUBJECT, SlotsMainActivity.context.getString(R.string.app_name));
		SlotsMainActivity.context.startActivity(Intent.createChooser(it, null));
	}
}
