/*
 * Keeps a most-recent-first list of search words, capped at maxHistory_ entries and free of
 * duplicates, and persists it as one word per line. add puts a word at the front and moves any
 * existing copy there. load appends lines from a file through append_ until the cap is reached.
 * save writes the list in its current order, so a later load restores it front to back.
 */
package jp.or.obdenix.xsaku.model.search;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchHistory {
    private List history_ = new ArrayList();
    /**
     * Changing it with setMaxHistory does not trim the list; trimming happens on the next add, and
     * getHistory caps its output in the meantime.
     */
    private int maxHistory_ = 10;
    
    public void setMaxHistory(int max) {
        maxHistory_ = max;
    }
    
    public int getMaxHistory() {
        return maxHistory_;
    }

    /**
     * Example with a cap of 3: [b, a, c] plus a gives [a, b, c]; adding d then gives [d, a, b, c],
     * which is trimmed from the end to [d, a, b].
     */
    public void add(String word) {
        String sameWord = getSameWord_(word);
        if (sameWord != null) {
            history_.remove(sameWord);
        }
        
        history_.add(0, word);
        
        int i = history_.size();
        while (i > maxHistory_) {
            history_.remove(i-1);
            i = history_.size();
        }
    }
    
    /**
     * Returns null, not an empty array, when there is no history.
     */
    public String[] getHistory() {
        String[] hList = null;
        
        if (history_.isEmpty() == false) {
            int size = history_.size();
            if (size > maxHistory_) {
                size = maxHistory_;
            }
            
            hList = new String[size];
            history_.subList(0, size).toArray(hList);
        }
        
        return hList;
    }
    
    private String getSameWord_(String word) {
        Iterator iter = history_.iterator();
        
        while (iter.hasNext()) {
            String tmp = (String) iter.next();
            if (tmp.equals(word)) {
                return tmp;
            }
        }
        
        return null;
    }
    
    /**
     * Unlike add, appends at the end and does nothing once the list is full; a repeated word is
     * moved to the end.
     */
    private void append_(String word) {
        if (history_.size() < maxHistory_) {
            String sameWord = getSameWord_(word);
            if (sameWord != null) {
                history_.remove(sameWord);
            }
            
            history_.add(word);
        }
    }
    
    /**
     * Adds to whatever is already held rather than replacing it; a missing, non-regular or
     * unreadable path raises an IOException with no message.
     */
    public void load(String pathName)
            throws IOException {
        FileReader reader = null;
        BufferedReader bReader = null;
        
        try {
            File file = new File(pathName);
            if (file.exists() == false) {
                throw new IOException();
            }
            if (file.isFile() == false) {
                throw new IOException();
            }
            if (file.canRead() == false) {
                throw new IOException();
            }
            reader = new FileReader(file);
            bReader = new BufferedReader(reader);
            
            String line = null;
            while ((line = bReader.readLine()) != null) {
                append_(line);
            }
        } finally {
            if (bReader != null) {
                bReader.close();
            }
            if (reader != null) {
                reader.close();
            }
        }
    }
    
    public void save(String pathName)
            throws IOException {
        FileOutputStream out = null;
        PrintWriter writer = null;
        
        try {
            out = new FileOutputStream(pathName);
            writer = new PrintWriter(out);
            
            int size = history_.size();
            for (int i = 0; i<size; i++) {
                String word = (String) history_.get(i);
                writer.println(word);
            }
        } finally {
            if (writer != null) {
                writer.close();
            }
            if (out != null) {
                out.close();
            }
        }
    }
}
