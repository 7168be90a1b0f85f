/*
 * Reads the nested classes and int fields of R.java into a map of type to name to id, then walks
 * res/ and gathers every resource name by type: file names outside values folders, element names
 * inside values files, and "@+id/" uses in XML files. It then writes public.xml, which gives each
 * gathered name its R id, and ids.xml for referenced ids that no values file declares. Only main
 * reads the shared static maps and sets; define, values and attr just fill them. Every folder is
 * scanned before either output file is built.
 */
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Build step: pins every resource under res/ to the id R.java gives it, so the resource apk that aapt
 * packs agrees with the committed R class. Writes public.xml and ids.xml (the ids that only appear as
 * "@+id/" in layouts) into the given values folder; aapt takes it as an overlay.
 * A resource that R.java lacks stops the build.
 * Usage: java GenPublicXml.java R.java res/ out/values
 */
public class GenPublicXml {
    /**
     * Maps each nested class name of R.java to its fields in file order. Lookups use field names,
     * which have underscores where resource names have dots.
     */
    static final Map<String, Map<String, Integer>> R = new TreeMap<>();
    /**
     * Resource type to the names found under res/. The sorted sets drop a name that appears in
     * several qualifier folders and keep public.xml in sorted order.
     */
    static final Map<String, TreeSet<String>> defined = new TreeMap<>();
    /**
     * Ids seen as "@+id/" in XML files; those not in declaredIds go into ids.xml.
     */
    static final TreeSet<String> plusIds = new TreeSet<>();
    static final TreeSet<String> declaredIds = new TreeSet<>();

    public static void main(String[] args) throws Exception {
        String type = null;
        Pattern cls = Pattern.compile("public static final class (\\w+) \\{");
        Pattern fld = Pattern.compile("public static final int (\\w+) = (0x[0-9a-fA-F]+);");
        for (String line : Files.readAllLines(new File(args[0]).toPath(), StandardCharsets.UTF_8)) {
            Matcher c = cls.matcher(line);
            // A class line sets the current type. A field line before any class line is skipped by
            // the type != null check.
            if (c.find()) {
                type = c.group(1);
                R.put(type, new LinkedHashMap<>());
                continue;
            }
            Matcher f = fld.matcher(line);
            if (f.find() && type != null) {
                R.get(type).put(f.group(1), Integer.decode(f.group(2)));
            }
        }
        File res = new File(args[1]);
        File out = new File(args[2]);
        for (File dir : res.listFiles()) {
            // Drops the qualifiers: "drawable-hdpi" gives "drawable", "values-v21" gives "values".
            String t = dir.getName().split("-")[0];
            for (File file : dir.listFiles()) {
                if (t.equals("values")) {
                    // Skips values files in the output folder, so public.xml and ids.xml from an
                    // earlier run are not read back in.
                    if (!file.getCanonicalFile().getParentFile().equals(out.getCanonicalFile())) {
                        values(file);
                    }
                    continue;
                }
                // Strips the last extension and a ".9" before it: "btn.9.png" gives "btn",
                // "main.xml" gives "main".
                define(t, file.getName().replaceAll("(\\.9)?\\.[^.]+$", ""));
                if (file.getName().endsWith(".xml")) {
                    Matcher m = Pattern.compile("@\\+id/(\\w+)").matcher(
                            new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                    while (m.find()) {
                        plusIds.add(m.group(1));
                        define("id", m.group(1));
                    }
                }
            }
        }
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (Map.Entry<String, TreeSet<String>> e : defined.entrySet()) {
            Map<String, Integer> ids = R.get(e.getKey());
            for (String name : e.getValue()) {
                // Style "Theme.Dark" is looked up as R field Theme_Dark. A type that R.java has no
                // class for also stops the build.
                Integer id = ids == null ? null : ids.get(name.replace('.', '_'));
                if (id == null) {
                    System.err.println("GenPublicXml: " + e.getKey() + "/" + name
                            + " is defined under res/ but R." + e.getKey() + " has no " + name.replace('.', '_'));
                    System.exit(1);
                }
                // The id is zero-padded to eight hex digits: 0x7f020001 prints as "0x7f020001".
                pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\" />\n", e.getKey(), name, id));
            }
        }
        StringBuilder idx = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : plusIds) {
            // Ids already declared by an item or an attr child are left out of ids.xml.
            if (!declaredIds.contains(id)) {
                idx.append("  <item type=\"id\" name=\"").append(id).append("\" />\n");
            }
        }
        out.mkdirs();
        Files.write(new File(out, "public.xml").toPath(), (pub + "</resources>\n").getBytes(StandardCharsets.UTF_8));
        Files.write(new File(out, "ids.xml").toPath(), (idx + "</resources>\n").getBytes(StandardCharsets.UTF_8));
    }

    static void define(String type, String name) {
        defined.computeIfAbsent(type, k -> new TreeSet<>()).add(name);
    }

    static void values(File file) throws Exception {
        NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
                .getDocumentElement().getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (!(nodes.item(i) instanceof Element)) {
                continue;
            }
            Element e = (Element) nodes.item(i);
            String tag = e.getTagName();
            String name = e.getAttribute("name");
            // getElementsByTagName searches all descendants, so each attr nested in the styleable
            // is defined.
            if (tag.equals("declare-styleable")) {
                NodeList attrs = e.getElementsByTagName("attr");
                for (int j = 0; j < attrs.getLength(); j++) {
                    attr((Element) attrs.item(j));
                }
            } else if (tag.equals("attr")) {
                attr(e);
            } else if (tag.equals("item")) {
                define(e.getAttribute("type"), name);
                if (e.getAttribute("type").equals("id")) {
                    declaredIds.add(name);
                }
            } else if (tag.endsWith("array")) {
                define("array", name);
            } else if (!tag.equals("eat-comment") && !tag.equals("skip")) {
                define(tag, name);
            }
        }
    }

    static void attr(Element e) {
        String name = e.getAttribute("name");
        // A prefixed name such as "android:textSize" refers to an attr defined elsewhere, so
        // nothing is defined for it.
        if (name.contains(":")) {
            return;
        }
        define("attr", name);
        // Each child element of an attr, such as an enum or flag value, defines an id of its name.
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                String v = ((Element) n).getAttribute("name");
                define("id", v);
                declaredIds.add(v);
            }
        }
    }
}
