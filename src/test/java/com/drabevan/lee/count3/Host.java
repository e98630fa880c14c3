package com.drabevan.lee.count3;

import android.content.Context;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * The phone's part under Robolectric: its media player knows each raw sound's length, read here
 * from the sound's own Ogg file.
 */
final class Host {

    private Host() {
    }

    static void giveMediaInfo(Context context) throws Exception {
        for (Field field : R.raw.class.getFields()) {
            int id = field.getInt(null);
            byte[] ogg;
            try (InputStream in = context.getResources().openRawResource(id)) {
                ogg = in.readAllBytes();
            }
            ShadowMediaPlayer.addMediaInfo(
                    DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + id),
                    new ShadowMediaPlayer.MediaInfo(oggMillis(ogg), 0));
        }
    }

    /** An Ogg Vorbis file's length: the last page's granule position over the sample rate. */
    private static int oggMillis(byte[] ogg) {
        ByteBuffer bytes = ByteBuffer.wrap(ogg).order(ByteOrder.LITTLE_ENDIAN);
        // Byte 26 counts the first page's lacing bytes; after the 27-byte header and that table
        // comes the Vorbis identification packet, with the sample rate 12 bytes in.
        int rate = bytes.getInt(27 + (ogg[26] & 0xff) + 12);
        // ISO-8859-1 maps each byte to one char, so the string index is the byte offset.
        int lastPage = new String(ogg, StandardCharsets.ISO_8859_1).lastIndexOf("OggS");
        // Multiplying before dividing keeps the milliseconds: 33075 samples at 44100 Hz give 750.
        return (int) (bytes.getLong(lastPage + 6) * 1000 / rate);
    }
}
