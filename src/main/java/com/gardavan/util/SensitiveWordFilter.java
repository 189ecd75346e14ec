/*
 * Finds and masks sensitive words in text using a character trie that SensitiveWordLoader builds
 * once, when the singleton is created. matchLength walks the trie from one start index,
 * findSensitiveWords collects matches across the text, and replaceSensitiveWords and filter mask
 * them with a repeated character. The trie is built from appContext, so getInstance(context) must
 * run before filter first touches the singleton.
 */
package com.gardavan.util;

import android.content.Context;
import android.util.Log;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SensitiveWordFilter {

    public static final String TAG = SensitiveWordFilter.class.getSimpleName();
    //过滤匹配模式  最小匹配规则
    public static int MODE_FIRST_MATCH=1;
    //过滤匹配模式  最大匹配规则
    public static int MODE_LONGEST_MATCH=2;
    //装敏感词库
    private Map trie=null;

    private static class SingletonHolder{
        private static final SensitiveWordFilter INSTANCE=new SensitiveWordFilter();
    }

    public static Context appContext;
    /**
     * Each call replaces appContext, but the trie is built only once, with the context present
     * when the holder class is first loaded.
     */
    public static final SensitiveWordFilter getInstance (Context context) {
        SensitiveWordFilter.appContext = context;
        return SingletonHolder.INSTANCE;
    }


    private SensitiveWordFilter() {
        //初始化构造函数时，需要初始化 DFA算法索引关系库
        SensitiveWordLoader sensitiveWordLoader = new SensitiveWordLoader();
        trie = sensitiveWordLoader.loadTrie(appContext);
    }


    /**
     * 根据提供的算法模型，查找出关键词
     */
    public Set<String> findSensitiveWords(String txt,int matchMode){
        //最终符合规则的 敏感词汇
        Set<String> set =new HashSet<>();
        // After a match the index jumps past it, so matches never overlap: with words ab and abc,
        // longest mode on xabcd yields only abc.
        for(int i=0;i<txt.length();i++){

            int matchLength=matchLength(txt,i,matchMode);
            //判断是否包含敏感字符
            if(matchLength>0){
                set.add(txt.substring(i,i+matchLength));
                //找到关键词之后 跳过 这部分
                i=i+matchLength-1;
            }
        }
        return set;
    }

    /**
     * 替换读取到的关键词数据
     */
    public String replaceSensitiveWords(String txt,int matchMode,String replaceChar){
        String resultTxt=txt;
        //最终符合规则的 敏感词汇
        Set<String> set = findSensitiveWords(txt,matchMode);
        Iterator<String> iterator = set.iterator();
        String word=null;
        String replaceString=null;
        while(iterator.hasNext()){
            // replaceAll rewrites every occurrence of the word in the whole text, including ones
            // the scan skipped; abc becomes ***.
            word=iterator.next();

            //获取对应的长度的replaceChar
            replaceString=getReplaceChars(replaceChar,word.length());
            //将读取到的关键词
            resultTxt=resultTxt.replaceAll(word,replaceString);
        }

        return  resultTxt;
    }
    /**
     * 获取替换字符串
     * @param replaceChar
     * @param length
     * @return
     */
    private String getReplaceChars(String replaceChar,int length){
        String resultReplace=replaceChar;
        // Builds replaceChar repeated length times; matched words are at least 2 long.
        for(int i=1;i<length;i++){
            resultReplace+=replaceChar;
        }

        return resultReplace;
    }

    /**
     * 判断字符串是否包含敏感词，如果不存在，则返回0，存在则返回敏感词长度
     * @return 存在，则返回关键词长度，不存在，返回0
     */
    public int matchLength(String txt, int beginIndex, int matchMode) {
        //默认没有找到
        boolean  flag=false;
        char word=0;
        Map nowMap=trie;
        int matchFlag=0;
        int endLength=0;
        for(int i=beginIndex;i<txt.length();i++){
            // The char is boxed to a Character key, matching the keys the loader stores; node maps
            // also hold the String key isEnd.
            word=txt.charAt(i);
            //获取指定key
            nowMap= (Map) nowMap.get(word);

            if(nowMap!=null){
                //存在匹配关键词
                matchFlag++;
                //如果是最后一个，则将flag设置为true
                if("1".equals(nowMap.get("isEnd"))){
                    flag=true;
                    endLength=matchFlag;
                    //如果是最小匹配规则，则直接终止循环
                    if(MODE_FIRST_MATCH==matchMode){
                        break;
                    }

                }
            }else{
                break;
            }
        }

        // Example with words ab and abcd on text abcx: a and b match and b ends a word, so
        // endLength is 2; c matches without an end; x stops the walk; longest mode returns 2.
        matchFlag=endLength;
        //长度必须大于等于2，不然不属于敏感词
        if(matchFlag<2||!flag){
            // Single-character words are never reported, even when they are in the trie.
            matchFlag=0;
        }
        return matchFlag;
    }

    /**
     * 过滤敏感词
     */
    public static String filter(String txt){
        Log.e(TAG, "\u4f20\u5165\u5185\u5bb9\uff1a"+txt);
        String resultTxt=null;
        SensitiveWordFilter sensitiveWordFilter = SingletonHolder.INSTANCE;
        // Returns null, not the input, when the trie failed to load or is empty.
        if(sensitiveWordFilter.trie==null||sensitiveWordFilter.trie.size()<=0){
            return resultTxt;
        }
        long beginTime=System.currentTimeMillis();
        resultTxt=sensitiveWordFilter.replaceSensitiveWords(txt,SensitiveWordFilter.MODE_LONGEST_MATCH,"*");
        long endTime=System.currentTimeMillis();
        return resultTxt;
    }
}
