/*
 * Picks the base audio folder "wxr/" under external storage when the card is mounted and its root
 * exists, and otherwise under the app's internal files directory, creating the folder if it is
 * missing. getRecordDir nests "record/" inside that folder, so each call also ensures the base
 * folder exists.
 */
package com.tc.weiget.privateaudioweiget.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class AudioStorage {
    public static File getAudioDir(Context context) {
        String directoryPath = "wxr/";
        boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        sdCardExist = sdCardExist && Environment.getExternalStorageDirectory().exists();
        //不存在则使用应用的内部路径
        String path = sdCardExist? String.format("%s/%s/",Environment.getExternalStorageDirectory().getAbsolutePath(),directoryPath) :
                String.format("%s/%s/",context.getApplicationContext().getFilesDir().getAbsolutePath(),directoryPath);
        File audioDir = new File(path);
        if(audioDir.exists() == false){
            audioDir.mkdirs();
        }
        return audioDir;
    }


    public static File getRecordDir(Context context){
        File recordDir = new File(getAudioDir(context).getAbsolutePath(),"record/");
        if(recordDir.exists() == false){
            // mkdir creates only this one level; it relies on getAudioDir having already created
            // the parent folder.
            recordDir.mkdir();
        }
        return recordDir;
    }
}
