/*
 * Masks listed words in text using a character tree. init builds a fresh tree from one word per
 * line and swaps it in as root only when it is done. replaceSensitiveWord reads root once per
 * call, so it sees either the old tree or the whole new one. Before any init the root is empty,
 * and text comes back unchanged.
 */
package org.calmedex.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Sensitive-word filter. init reads one word per line into a character tree; replaceSensitiveWord
 * masks every occurrence (longest match first) character by character. Before init nothing is
 * masked.
 */
public class SensitiveWordUtil {

    /**
     * volatile, so a tree published by init on one thread is seen by threads that filter text.
     */
    private static volatile Node root = new Node();

    private static class Node {
        final Map<Character, Node> next = new HashMap<>();
        boolean end;
    }

    public static void init(BufferedReader reader) {
        Node tree = new Node();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are trimmed and blank ones skipped; a duplicate word only sets end on the
                // same node again.
                String word = line.trim();
                if (word.isEmpty()) {
                    continue;
                }
                Node node = tree;
                for (int i = 0; i < word.length(); i++) {
                    Character c = word.charAt(i);
                    Node child = node.next.get(c);
                    if (child == null) {
                        child = new Node();
                        node.next.put(c, child);
                    }
                    node = child;
                }
                node.end = true;
            }
        } catch (IOException e) {
            // After a read error, the words read so far still become the new tree.
            e.printStackTrace();
        } finally {
            try {
                reader.close();
            } catch (IOException ignored) {
            }
        }
        root = tree;
    }

    public static String replaceSensitiveWord(String txt, char replaceChar) {
        if (txt == null || txt.isEmpty()) {
            return txt;
        }
        // Read once, so an init running at the same time can't switch trees partway through the
        // text.
        Node tree = root;
        char[] chars = txt.toCharArray();
        int i = 0;
        while (i < chars.length) {
            // With words "ab" and "abc", "xabcd" and '*': at 0 nothing matches, at 1 matchLength
            // gives 3, so the result is "x***d", and scanning resumes after the masked run.
            int len = matchLength(tree, txt, i);
            if (len > 0) {
                for (int j = i; j < i + len; j++) {
                    chars[j] = replaceChar;
                }
                i += len;
            } else {
                i++;
            }
        }
        return new String(chars);
    }

    /**
     * Length of the longest word starting at begin, or 0.
     */
    private static int matchLength(Node tree, String txt, int begin) {
        Node node = tree;
        // found keeps the length at the last end node seen, so the longest word wins; the walk
        // stops at the first character with no child.
        int found = 0;
        for (int i = begin; i < txt.length(); i++) {
            node = node.next.get(txt.charAt(i));
            if (node == null) {
                break;
            }
            if (node.end) {
                found = i - begin + 1;
            }
        }
        return found;
    }
}
