/*
 * Prepares Android dependencies for a plain javac and Robolectric build. main walks the sorted AAR
 * list: it converts, unpacks and caches each AAR, copies its classes into the class output, and
 * finally runs aapt once over all resource directories. namesSupportLibrary decides whether an AAR
 * needs jetifying by scanning its class bytes, fixRes rewrites resource XML in place, and unzip
 * and unzipClasses do the extraction. Once an unpacked AAR directory has its .done marker, later
 * runs reuse it, so jetifying, unzipping and fixRes happen once per AAR while class copying and
 * the aapt run repeat every time.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Build step run by the pom (maven-antrun, generate-sources): puts the AARs that Maven copied to target/aars on the
 * class path and links the app's resources with every AAR's, so that javac and Robolectric see what Android's own
 * build would give them.
 * 1. An AAR whose classes still name android.support.* is jetified first.
 * 2. Each AAR is unpacked to target/aar/NAME; its classes.jar and libs/*.jar go into target/classes.
 * 3. What aapt v1 can't read in current AAR res is rewritten (see fixRes).
 * 4. aapt links src/main/res with every AAR's res against Debian's framework-res.apk: R classes for the app, for
 *    the packages given as arguments and for every AAR package go to target/generated-sources/r, the linked
 *    resources to target/resources.ap_.
 * Arguments: target dir, src/main dir, framework-res.apk, own extra packages (colon separated).
 */
public class AndroidPrep {
    public static void main(String[] args) throws Exception {
        File target = new File(args[0]);
        File srcMain = new File(args[1]);
        String frameworkRes = args[2];
        String ownPackages = args[3];
        File classes = new File(target, "classes");
        File unpacked = new File(target, "aar");
        // A missing aars directory gives null, which is treated as no AARs. Sorting fixes the
        // order of the AARs, and with it the order of the -S directories passed to aapt.
        File[] aars = new File(target, "aars").listFiles((d, n) -> n.endsWith(".aar"));
        if (aars == null) aars = new File[0];
        java.util.Arrays.sort(aars);
        classes.mkdirs();
        List<String> resDirs = new ArrayList<>();
        // LinkedHashSet keeps the argument packages first and ignores duplicates, so two AARs with
        // the same manifest package add it only once.
        Set<String> packages = new LinkedHashSet<>(List.of(ownPackages.split(":")));
        for (File aar : aars) {
            String name = aar.getName().replaceAll("\\.aar$", "");
            File dir = new File(unpacked, name);
            // The .done marker is written only after jetifying, unzipping and fixRes have all
            // succeeded, so a run that failed part way redoes this AAR next time instead of
            // reusing a half-built directory.
            if (!new File(dir, ".done").exists()) {
                File source = aar;
                // The jetified copy in target/jetified only replaces the original as the source to
                // unpack; the AAR in target/aars is left as it was.
                if (namesSupportLibrary(aar)) {
                    source = new File(target, "jetified/" + aar.getName());
                    source.getParentFile().mkdirs();
                    Processor processor = Processor.Companion.createProcessor3(
                            ConfigParser.INSTANCE.loadDefaultConfig(), false, false, false, false, false, null);
                    processor.transform2(Collections.singleton(new FileMapping(aar, source)), false, false);
                }
                unzip(source, dir);
                File res = new File(dir, "res");
                if (res.isDirectory()) fixRes(res.toPath());
                Files.writeString(new File(dir, ".done").toPath(), "");
            }
            // Class copying runs on every build, even for cached AARs, so a cleaned target/classes
            // is refilled. Later AARs overwrite same-named classes from earlier ones, so the sort
            // order decides which one wins.
            List<File> jars = new ArrayList<>();
            jars.add(new File(dir, "classes.jar"));
            File[] libs = new File(dir, "libs").listFiles((d, n) -> n.endsWith(".jar"));
            if (libs != null) jars.addAll(List.of(libs));
            for (File jar : jars) {
                if (jar.exists()) unzipClasses(jar, classes);
            }
            File res = new File(dir, "res");
            String[] kids = res.list();
            // An AAR with an empty or absent res adds neither a -S directory nor its package, so
            // no R class is generated for it. The package is taken from the first package
            // attribute found in its manifest.
            if (kids != null && kids.length > 0) {
                resDirs.add(res.getPath());
                String manifest = Files.readString(new File(dir, "AndroidManifest.xml").toPath());
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                if (m.find()) packages.add(m.group(1));
            }
        }
        // This package is kept out of --extra-packages even when an argument or an AAR manifest
        // named it.
        packages.remove("com.dorsabex.zhiliaoyoufang");
        File gen = new File(target, "generated-sources/r");
        gen.mkdirs();
        // -m with -J makes aapt write R.java sources into gen, and the framework-res.apk given
        // with -I supplies the android: resources that the app and AAR res refer to.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", new File(srcMain, "AndroidManifest.xml").getPath(), "-I", frameworkRes));
        File ownRes = new File(srcMain, "res");
        // The app's own res goes on the command line first, ahead of every AAR res directory.
        if (ownRes.isDirectory()) {
            cmd.add("-S");
            cmd.add(ownRes.getPath());
        }
        for (String r : resDirs) {
            cmd.add("-S");
            cmd.add(r);
        }
        File assets = new File(srcMain, "assets");
        if (assets.isDirectory()) {
            cmd.add("-A");
            cmd.add(assets.getPath());
        }
        cmd.addAll(List.of("-J", gen.getPath(), "-F", new File(target, "resources.ap_").getPath(),
                "--extra-packages", String.join(":", packages)));
        // aapt's output goes to this build's console, and any nonzero exit stops the build step.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }

    /**
     * Reads each .class entry of the AAR's classes.jar as ISO-8859-1 text, which maps every byte
     * to one char, so package paths in the constant pool can be found with contains. The first
     * class that names androidx/ ends the scan with false; otherwise the result is true when any
     * class names android/support/. An AAR without classes.jar gives false.
     */
    private static boolean namesSupportLibrary(File aar) throws IOException {
        try (ZipFile zip = new ZipFile(aar)) {
            ZipEntry entry = zip.getEntry("classes.jar");
            if (entry == null) return false;
            // The inner jar is copied to a temp file because ZipFile needs a file on disk; the
            // finally block deletes it on every path, including the early returns.
            File tmp = File.createTempFile("classes", ".jar");
            try {
                try (InputStream in = zip.getInputStream(entry)) {
                    Files.copy(in, tmp.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
                boolean support = false;
                try (ZipFile jar = new ZipFile(tmp)) {
                    for (ZipEntry e : Collections.list(jar.entries())) {
                        if (!e.getName().endsWith(".class")) continue;
                        String text = new String(read(jar.getInputStream(e)), StandardCharsets.ISO_8859_1);
                        if (text.contains("androidx/")) return false;
                        support |= text.contains("android/support/");
                    }
                }
                return support;
            } finally {
                tmp.delete();
            }
        }
    }

    /** aapt v1 rejects three things of current AAR res: rewrite them in place. */
    private static void fixRes(Path res) throws IOException {
        // Each .xml under res is rewritten as follows. <id name="x"/> becomes an id item. format
        // is dropped from attrs that name an android: attribute, so <attr name="android:alpha"
        // format="float"/> becomes <attr name="android:alpha"/>. That step runs before the lStar
        // rule, so an android:lStar declaration that had a format still matches it and becomes a
        // local float attr named android_lStar. Finally, any android:lStar attribute or style item
        // is removed. A file is written back only when its text changed.
        try (Stream<Path> files = Files.walk(res)) {
            for (Path f : (Iterable<Path>) files.filter(x -> x.toString().endsWith(".xml"))::iterator) {
                String s = Files.readString(f);
                String t = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                        .replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")", "<attr $1")
                        .replaceAll("<attr name=\"android:lStar\"\\s*/>", "<attr name=\"android_lStar\" format=\"float\"/>")
                        .replaceAll("\\s*android:lStar=\"[^\"]*\"", "")
                        .replaceAll("\\s*<item name=\"android:lStar\">[^<]*</item>", "");
                if (!t.equals(s)) Files.writeString(f, t);
            }
        }
    }

    /**
     * Entry names are resolved under dir as given. Directories are created as they appear, and
     * extracted files overwrite existing ones.
     */
    private static void unzip(File zip, File dir) throws IOException {
        try (ZipFile z = new ZipFile(zip)) {
            for (ZipEntry e : Collections.list(z.entries())) {
                File out = new File(dir, e.getName());
                if (e.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (InputStream in = z.getInputStream(e)) {
                    Files.copy(in, out.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /**
     * Skips directories, module-info.class and META-INF entries, but keeps META-INF/services so
     * that service-loader registrations still reach the class path. Non-class resources are copied
     * along with the classes.
     */
    private static void unzipClasses(File jar, File classes) throws IOException {
        try (ZipFile z = new ZipFile(jar)) {
            for (ZipEntry e : Collections.list(z.entries())) {
                String n = e.getName();
                if (e.isDirectory() || n.equals("module-info.class")
                        || (n.startsWith("META-INF/") && !n.startsWith("META-INF/services/"))) continue;
                File out = new File(classes, n);
                out.getParentFile().mkdirs();
                try (InputStream in = z.getInputStream(e)) {
                    Files.copy(in, out.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /**
     * Reads the stream to its end and closes it, because callers pass streams they opened inline.
     */
    private static byte[] read(InputStream in) throws IOException {
        try (in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }
}
