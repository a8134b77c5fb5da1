// Stand-in for Simple-YAML's YamlFile: a YAML file with dotted paths, defaults, a header and side comments
package org.simpleyaml.configuration.file;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.stream.Collectors;
import org.simpleyaml.configuration.comments.CommentType;
import org.simpleyaml.configuration.comments.format.YamlCommentFormat;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

@SuppressWarnings("unchecked")
public class YamlFile {
    private final Path file;
    private final Yaml yaml;
    private final Options options = new Options();
    private final Map<Object, Object> defaults = new LinkedHashMap<>();
    private final Map<String, String> comments = new HashMap<>();
    private Map<Object, Object> values = new LinkedHashMap<>();
    private List<String> head = new ArrayList<>();
    private String header;

    public YamlFile(String path) {
        file = Path.of(path);
        DumperOptions o = new DumperOptions();
        // Lists and other values that are not sections are written inline in flow style here,
        // unlike Simple-YAML, which writes them as block lists.
        o.setDefaultFlowStyle(DumperOptions.FlowStyle.FLOW);
        o.setSplitLines(false);
        yaml = new Yaml(o);
    }

    public boolean exists() { return Files.exists(file); }

    public void createOrLoadWithComments() throws IOException {
        if (exists()) loadWithComments();
        else { dirs(); Files.createFile(file); }
    }

    public void loadWithComments() throws IOException {
        List<String> lines = Files.readAllLines(file);
        Object o = yaml.load(String.join("\n", lines));
        values = o instanceof Map ? (Map<Object, Object>) o : new LinkedHashMap<>();
        comments.clear();
        head = new ArrayList<>();
        header = null;
        TreeMap<Integer, String> keys = new TreeMap<>();
        boolean top = true;
        for (String l : lines) {
            String t = l.strip();
            if (top && t.startsWith("#")) head.add(l);
            // Comment lines below the first key are dropped here, unlike Simple-YAML, which keeps
            // them as block comments of the next key.
            if (t.isEmpty() || t.startsWith("#")) continue;
            top = false;
            int c = hash(l), ind = l.indexOf(t), colon = (c < 0 ? l : l.substring(0, c)).indexOf(':');
            if (t.startsWith("-") || colon < 0) continue;
            keys.tailMap(ind).clear();
            keys.put(ind, Objects.toString(yaml.load(l.substring(ind, colon))));
            if (c >= 0) comments.put(String.join(".", keys.values()), l.substring(c + 1).strip());
        }
    }

    /** Index of the '#' starting a comment on this line (not inside quotes), or -1. */
    private static int hash(String l) {
        char q = 0, last = ':';
        for (int i = 0; i < l.length(); i++) {
            char ch = l.charAt(i);
            if (q != 0) {
                if (q == '"' && ch == '\\' || q == '\'' && ch == q && l.startsWith("''", i)) i++;
                else if (ch == q) q = 0;
                continue;
            }
            if (ch == '#' && (i == 0 || Character.isWhitespace(l.charAt(i - 1)))) return i;
            if ((ch == '\'' || ch == '"') && ":[{,-?".indexOf(last) >= 0) q = ch;
            if (ch > ' ') last = ch;
        }
        return -1;
    }

    public void save() throws IOException {
        List<String> h = head;
        if (header != null) {
            HeaderFormatter f = options.fmt;
            h = new ArrayList<>();
            if (f.first != null) h.add(f.first);
            for (String l : header.split("\n")) h.add(f.pre + l + f.suf);
            if (f.last != null) h.add(f.last);
        }
        StringBuilder b = new StringBuilder();
        h.forEach(l -> b.append(l).append('\n'));
        if (!h.isEmpty()) b.append('\n');
        write(b, merge(defaults, values), "", "");
        dirs();
        Files.writeString(file, b);
    }

    private void write(StringBuilder b, Map<?, ?> m, String pre, String ind) {
        m.forEach((k, v) -> {
            boolean sec = v instanceof Map<?, ?> s && !s.isEmpty();
            b.append(ind).append(dump(k)).append(':');
            if (!sec) b.append(' ').append(dump(v).replace("\n", "\n" + ind));
            String c = comments.get(pre + k);
            if (c != null) b.append(" # ").append(c);
            b.append('\n');
            if (sec) write(b, (Map<?, ?>) v, pre + k + ".", ind + "  ");
        });
    }

    private String dump(Object o) { return yaml.dump(o).strip(); }

    private static Map<Object, Object> merge(Map<?, ?> d, Map<?, ?> v) {
        Map<Object, Object> r = new LinkedHashMap<>(d);
        v.forEach((k, x) -> r.put(k, x instanceof Map && r.get(k) instanceof Map<?, ?> y ? merge(y, (Map<?, ?>) x) : x));
        return r;
    }

    private void dirs() throws IOException {
        if (file.toAbsolutePath().getParent() != null) Files.createDirectories(file.toAbsolutePath().getParent());
    }

    public void set(String path, Object value) { put(values, path, value); }

    public void addDefault(String path, Object value) { put(defaults, path, value); }

    private static void put(Map<Object, Object> m, String path, Object v) {
        String[] ks = path.split("\\.");
        for (int i = 0; i < ks.length - 1; i++) {
            Object n = m.get(ks[i]);
            if (!(n instanceof Map)) m.put(ks[i], n = new LinkedHashMap<>());
            m = (Map<Object, Object>) n;
        }
        if (v == null) m.remove(ks[ks.length - 1]); else m.put(ks[ks.length - 1], v);
    }

    private Object get(String path) {
        Object v = find(values, path);
        return v != null ? v : find(defaults, path);
    }

    private static Object find(Object o, String path) {
        for (String k : path.split("\\.")) o = o instanceof Map ? ((Map<?, ?>) o).get(k) : null;
        return o;
    }

    public boolean getBoolean(String path) { return Boolean.parseBoolean(String.valueOf(get(path))); }

    public int getInt(String path) {
        try { return (int) Double.parseDouble(String.valueOf(get(path))); } catch (NumberFormatException e) { return 0; }
    }

    public String getString(String path) { return Objects.toString(get(path), null); }

    public List<String> getStringList(String path) {
        return get(path) instanceof List<?> l ? l.stream().map(String::valueOf).collect(Collectors.toList()) : new ArrayList<>();
    }

    public Options options() { return options; }

    public void setHeader(String header) { this.header = header; head = new ArrayList<>(); }

    public void setComment(String path, String comment, CommentType type) {
        // Treats every comment type as a side comment in this stub, unlike Simple-YAML, where a
        // block comment is written on the lines above the key.
        if (comment == null) comments.remove(path); else comments.put(path, comment);
    }

    /**
     * Ignores the format in this stub, whereas Simple-YAML uses it to choose how comments are read
     * and written.
     */
    public void setCommentFormat(YamlCommentFormat format) { }

    /** Stand-in for YamlFileOptions: only the header formatter is used; comments are always kept. */
    public static class Options {
        private final HeaderFormatter fmt = new HeaderFormatter();
        public HeaderFormatter headerFormatter() { return fmt; }
        public Options useComments(boolean use) { return this; }
    }

    /** Frames the header: prefixFirst line, each line as commentPrefix + line + commentSuffix, suffixLast line. */
    public static class HeaderFormatter {
        private String first, pre = "# ", suf = "", last;
        public HeaderFormatter prefixFirst(String s) { first = s; return this; }
        public HeaderFormatter commentPrefix(String s) { pre = s; return this; }
        public HeaderFormatter commentSuffix(String s) { suf = s; return this; }
        public HeaderFormatter suffixLast(String s) { last = s; return this; }
    }
}
