/*
 * Fills one shared send intent with text and a MIME type, then opens it through a system chooser;
 * call createIntent before sendIntent, which sends the intent field as it stands.
 */
package com.lorriro.briscola;

import android.content.Context;
import android.content.Intent;

import com.altevik.common.api.ShareIntentInt;

import java.util.Locale;

public class ShareIntentManager implements ShareIntentInt {
    public Intent intent = new Intent();
    private Context context;
    public ShareIntentManager(Context ctx){
        context = ctx;
    }

    @Override
    public void createIntent(String intentExtra, String intentType) {
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, intentExtra);
        intent.setType(intentType);
    }

    @Override
    public void sendIntent() {
        String shareTo;
        // Only the language code is compared, so every Italian locale, whatever its country, gets
        // the Italian chooser title.
        if (Locale.getDefault().getLanguage().equals(Locale.ITALIAN.getLanguage()))
            shareTo="Condividi con...";
        else
            shareTo= "Share to...";

        context.startActivity(Intent.createChooser(intent, shareTo));
    }
}
