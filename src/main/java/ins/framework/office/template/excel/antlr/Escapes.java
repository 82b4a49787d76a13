/*
 * Maps the characters &, <, > and % to the tokens &amp;, &lt;, &gt; and &pt; and back again. Each
 * direction has one regex alternation built from the keys of its map, with from filled as the
 * inverse of to, and each conversion is a single replace pass. No key contains a regex
 * metacharacter and none is a prefix of another, so the HashMap iteration order, which sets the
 * alternation order, does not change the result.
 */
package ins.framework.office.template.excel.antlr;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Escapes {
    static Map<String, String> to = new HashMap<String, String>();
    static {
        to.put("&", "&amp;");
        to.put("<", "&lt;");
        to.put(">", "&gt;");
        to.put("%", "&pt;");
    }
    static final Pattern toPattern;
    static final Pattern fromPattern;

    static {
        StringBuilder regex = new StringBuilder();
        int count = 0;
        for (String k : to.keySet()) {
            if (count > 0) {
                regex.append('|');
            }
            regex.append('(');
            regex.append(k);
            regex.append(')');
            count++;
        }
        toPattern = Pattern.compile(regex.toString());
    }

    /**
     * Static initializers run in textual order, so this map exists before the block below fills
     * it, and to is already complete by then.
     */
    static Map<String, String> from = new HashMap<String, String>();
    static {
        for (String key : to.keySet()) {
            from.put(to.get(key), key);
        }
        StringBuilder regex = new StringBuilder();
        int count = 0;
        for (String k : from.keySet()) {
            if (count > 0) {
                regex.append('|');
            }
            regex.append('(');
            regex.append(k);
            regex.append(')');
            count++;
        }
        fromPattern = Pattern.compile(regex.toString());
    }

    /**
     * This is a single left-to-right pass, so replaced text is not rescanned. For example,
     * to("&lt;") gives "&amp;lt;", and from turns that back into "&lt;".
     */
    public static String to(String s) {
        StringBuffer sb = new StringBuffer();
        Matcher m = toPattern.matcher(s);
        while (m.find()) {
            // The replacement tokens contain no $ or backslash, so appendReplacement inserts them
            // literally.
            m.appendReplacement(sb, to.get(m.group()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    public static String from(String s) {
        StringBuffer sb = new StringBuffer();
        Matcher m = fromPattern.matcher(s);
        while (m.find()) {
            m.appendReplacement(sb, from.get(m.group()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Escapes a sample holding each special character, including a <% %> pair, then unescapes it,
     * printing both results.
     */
    public static void main(String[] args) {
        String s = to("hskjdh&djsdhjs<hdjshd>dhsjdh<%dsjdhs  %>");
        System.out.println(s);
        s = from(s);
        System.out.println(s);
    }
}
