/*
 * Reads comma-separated words from the Sensitiveword.txt asset and turns them into a character
 * trie of nested HashMaps. Each node maps a Character to its child node and holds "isEnd" as "1"
 * where a word ends and "0" elsewhere.
 */
package com.gardavan.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SensitiveWordLoader {

    private String charsetName = "utf-8";
    public static final String TAG = SensitiveWordLoader.class.getSimpleName();
    public HashMap trie;


    /**
     * On any exception the stack trace is printed and the current trie field is returned, which is
     * null if reading failed before buildTrie ran.
     */
    public Map loadTrie(Context context) {
        try {
            Set<String> keywordList = readWords(context);
            buildTrie(keywordList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return trie;
    }

    /**
     * 初始化敏感字库
     * @param keywordList
     */
    private void buildTrie(Set<String> keywordList){
        // Example: words ab and ac give root {a: {isEnd 0, b: {isEnd 1}, c: {isEnd 1}}}; the
        // initial capacity is the word count.
        trie= new HashMap(keywordList.size());
        for(String keyword: keywordList){
            Map nowMap = trie;
            // isEnd is only ever raised to 1, so inserting abc after ab keeps b marked as an end
            // and the result does not depend on word order; an empty word adds nothing.
            for (int i = 0; i < keyword.length(); i++) {
                //转换成char型
                char keyChar=keyword.charAt(i);
                //获取
                Object tempMap=nowMap.get(keyChar);
                if(tempMap!=null){
                    //如果存在该key，直接赋值
                    nowMap=(Map) tempMap;
                }else{
                    //不存在则，则构建一个Map,同时将isEnd=0,表示这个节点不是终点
                    Map<String,String> newMap= new HashMap();
                    newMap.put("isEnd","0");
                    nowMap.put(keyChar,newMap);
                    nowMap=newMap;
                }

                //最后一个
                if(i == keyword.length() - 1){
                    //最后一个设置为1
                    nowMap.put("isEnd","1");
                }

            }
        }
    }

    /**
     * 读取敏感词库，将敏感词放入HashSet中,构建一个DFA算法模型 中 词汇关系库
     * @return
     */
    private Set<String> readWords(Context context) throws Exception {
        Set<String> set = null;
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/external_storage_root/" + "milian.txt");
        // An asset that cannot be opened throws here and reaches loadTrie's catch.
        InputStreamReader read = new InputStreamReader(context.getResources().getAssets().open("Sensitiveword.txt"), charsetName);
        Log.e(TAG,"file=="+file);
        try {
            if (read == null && !(file.isFile() && file.exists())) {
                throw new Exception("\u654f\u611f\u8bcd\u5e93\u6587\u4ef6\u4e0d\u5b58\u5728");
            }
            set = new HashSet();
            BufferedReader bufferedReader = new BufferedReader(read);
            String txt = null;
            //读取文件，将文件内容放入到set中
            while ((txt = bufferedReader.readLine()) != null) {
                long time1 = System.currentTimeMillis();
                // Each line may hold several words; split keeps surrounding spaces, so "a, b"
                // yields "a" and " b", and duplicates collapse in the set.
                String[] split = txt.split(",");
                for (int i = 0; i < split.length; i++) {
                    set.add(split[i]);
                }
                long time2 = System.currentTimeMillis();
                Log.e(TAG, "\u6dfb\u52a0\u5230\u96c6\u5408\u603b\u5171\u6d88\u8017\u65f6\u95f4\u4e3a\uff1a" + (time2 - time1));
            }
        } catch (Exception e) {
            throw e;
        } finally {
            read.close();    //关闭文件流
        }
        Log.e(TAG, "set==" + set.size());
        return set;
    }
}
