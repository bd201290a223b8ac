/*
 * Turns the AAR dependencies into classes and resources that a plain Maven build of an Android app
 * can compile and test against. main reads its key=value options into the static opt map and sends
 * each main AAR through unpackAar. unpackAar feeds the jars to unzipJar and copies res, the
 * manifest and R.txt into a work directory, where patchRes then rewrites the res in place. Only
 * after that are the app res and AAR res scanned for @+id names and aapt run over them, and the
 * Robolectric properties are written only once aapt has succeeded.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build helper run by exec-maven-plugin as a single-file Java program (java AarTool.java ...).
 * 1. unpacks classes.jar (+ libs/*.jar) of every AAR on the main list into target/classes and
 *    of every AAR only on the test list into target/test-classes;
 * 2. unpacks each main AAR's res/ and reads its package from AndroidManifest.xml;
 * 3. patches AAR res for aapt v1 (<id> tags, format= on android: attrs, forward @id refs);
 * 4. runs aapt package over app res + AAR res (overlays) -> R.java + resources apk;
 * 5. writes com/android/tools/test_config.properties for Robolectric.
 * Options are key=value pairs.
 */
public class AarTool {
  /**
   * Filled once at the start of main; target, res, manifest, package, gen, apk, assets, framework
   * and testConfig are read with opt.get and so have no default.
   */
  static Map<String, String> opt = new HashMap<>();

  public static void main(String[] args) throws Exception {
    // Each argument is split at its first '=', so a value may itself contain '='; an argument
    // without '=' makes substring throw, and a repeated key keeps its last value.
    for (String a : args) { int i = a.indexOf('='); opt.put(a.substring(0, i), a.substring(i + 1)); }
    Path target = Paths.get(opt.get("target"));
    List<Path> mainAars = paths(opt.getOrDefault("mainAars", ""));
    List<Path> testAars = paths(opt.getOrDefault("testAars", ""));
    // An AAR on both lists is handled as main only, so its classes land in target/classes; Path
    // equality compares the paths as written.
    testAars.removeAll(mainAars);
    Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
    Path work = target.resolve("aar");
    List<Path> resDirs = new ArrayList<>();
    LinkedHashSet<String> packages = new LinkedHashSet<>();
    for (Path aar : mainAars) {
      // The work directory is named after the file name alone, so two AARs with the same file name
      // share one directory.
      String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
      Path dir = work.resolve(name);
      unpackAar(aar, dir, classes);
      Path res = dir.resolve("res");
      // Res is patched before it is scanned for ids and handed to aapt; the app's own res is never
      // patched.
      if (Files.isDirectory(res)) { patchRes(res); resDirs.add(res); }
      Path mf = dir.resolve("AndroidManifest.xml");
      if (Files.exists(mf)) {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(mf));
        if (m.find()) packages.add(m.group(1));
      }
    }
    // Test AARs contribute classes only: their res is copied under a test- directory but neither
    // patched nor given to aapt.
    for (Path aar : testAars) unpackAar(aar, work.resolve("test-" + aar.getFileName()), testClasses);

    Path appRes = Paths.get(opt.get("res"));
    Path manifest = Paths.get(opt.get("manifest"));
    String appPackage = opt.get("package");
    packages.remove(appPackage);
    // Colons, commas and whitespace all separate names; the empty piece that an empty string or a
    // leading separator yields is skipped.
    for (String p : opt.getOrDefault("extraPackages", "").split("[:,\\s]+")) if (!p.isEmpty()) packages.add(p);

    // aapt v1 resolves @id/x only if x was declared before: declare every @+id up front.
    Path ids = target.resolve("aapt/ids-res/values");
    Files.createDirectories(ids);
    // The TreeSet drops duplicates and sorts, so the same input gives the same file on every run.
    TreeSet<String> idNames = new TreeSet<>();
    List<Path> all = new ArrayList<>(); all.add(appRes); all.addAll(resDirs);
    Pattern plusId = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");
    // For example android:id="@+id/btn_ok" in any XML file under these roots adds btn_ok.
    for (Path r : all) try (Stream<Path> s = Files.walk(r)) {
      for (Path f : (Iterable<Path>) s.filter(p -> p.toString().endsWith(".xml"))::iterator) {
        Matcher m = plusId.matcher(Files.readString(f, StandardCharsets.UTF_8));
        while (m.find()) idNames.add(m.group(1));
      }
    }
    StringBuilder sb = new StringBuilder("<resources>\n");
    for (String n : idNames) sb.append("  <item type=\"id\" name=\"").append(n).append("\"/>\n");
    Files.writeString(ids.resolve("aapt_ids.xml"), sb.append("</resources>\n"));

    Path gen = Paths.get(opt.get("gen"));
    Files.createDirectories(gen);
    Path apk = Paths.get(opt.get("apk"));
    Path assets = Paths.get(opt.get("assets"));
    Files.createDirectories(assets);
    List<String> cmd = new ArrayList<>(List.of(opt.getOrDefault("aapt", "aapt"), "package", "-f", "-m",
        "--auto-add-overlay", "--no-version-vectors",
        "-M", manifest.toString(), "-I", opt.get("framework"), "-J", gen.toString(), "-F", apk.toString(),
        "-A", assets.toString(), "-S", appRes.toString()));
    for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
    // The ids file's res root, aapt/ids-res, goes last; aapt gives earlier -S directories
    // precedence, so app res wins over AAR res, which follow in list order.
    cmd.add("-S"); cmd.add(ids.getParent().toString());
    if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
    Files.writeString(target.resolve("aapt/command.txt"), String.join(" ", cmd) + "\n");
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    // Stderr is merged into stdout and read to the end before waitFor, so the child cannot stall
    // on a full pipe.
    String out = new String(p.getInputStream().readAllBytes());
    int rc = p.waitFor();
    // On failure the JVM exits with aapt's code and no test config is written; on success the
    // output is dropped.
    if (rc != 0) { System.err.println(out); System.err.println("aapt failed: " + String.join(" ", cmd)); System.exit(rc); }

    Path cfg = Paths.get(opt.get("testConfig"));
    Files.createDirectories(cfg.getParent());
    Files.writeString(cfg, "android_resource_apk=" + apk + "\n"
        + "android_merged_manifest=" + manifest + "\n"
        + "android_merged_assets=" + assets + "\n"
        + "android_custom_package=" + appPackage + "\n");
    System.out.println("[AarTool] " + mainAars.size() + " main AARs, " + testAars.size() + " test AARs, R for "
        + (packages.size() + 1) + " packages");
  }

  /**
   * An empty option gives an empty list; the result is a mutable ArrayList because main calls
   * removeAll on it.
   */
  static List<Path> paths(String s) {
    return Arrays.stream(s.split(File.pathSeparator)).filter(x -> !x.isBlank()).map(Paths::get)
        .collect(Collectors.toCollection(ArrayList::new));
  }

  /**
   * Jars are unpacked into classesOut, res files, the manifest and R.txt are copied under dir with
   * their paths, and other entries are ignored; with REPLACE_EXISTING a class found in several
   * AARs ends up as the copy from the AAR unpacked last.
   */
  static void unpackAar(Path aar, Path dir, Path classesOut) throws IOException {
    try (ZipFile z = new ZipFile(aar.toFile())) {
      for (ZipEntry e : Collections.list(z.entries())) {
        String n = e.getName();
        if (e.isDirectory()) continue;
        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
          try (InputStream in = z.getInputStream(e)) { unzipJar(in, classesOut); }
        } else if (n.startsWith("res/") || n.equals("AndroidManifest.xml") || n.equals("R.txt")) {
          Path o = dir.resolve(n);
          Files.createDirectories(o.getParent());
          try (InputStream in = z.getInputStream(e)) { Files.copy(in, o, StandardCopyOption.REPLACE_EXISTING); }
        }
      }
    }
  }

  static void unzipJar(InputStream in, Path out) throws IOException {
    ZipInputStream zin = new ZipInputStream(in);
    for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
      String n = e.getName();
      // && binds tighter than ||, so only directories, the manifest and META-INF files ending in
      // .SF are skipped; other META-INF files are copied.
      if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.startsWith("META-INF/") && n.endsWith(".SF")) continue;
      Path o = out.resolve(n).normalize();
      // An entry whose normalized path falls outside out, such as ../x.class, is skipped.
      if (!o.startsWith(out)) continue;
      Files.createDirectories(o.getParent());
      // Files.copy reads zin only up to the end of the current entry, and getNextEntry then moves
      // to the next.
      Files.copy(zin, o, StandardCopyOption.REPLACE_EXISTING);
    }
  }

  /** Rewrites what aapt v1 does not accept in AAR value files. */
  static void patchRes(Path res) throws IOException {
    try (Stream<Path> s = Files.walk(res)) {
      // A file counts when its directory name starts with values, so values-v21 and values-zh are
      // patched too.
      for (Path f : (Iterable<Path>) s.filter(p -> p.getParent().getFileName().toString().startsWith("values")
          && p.toString().endsWith(".xml"))::iterator) {
        // <id name="foo"/> becomes <item type="id" name="foo"/>, and format is dropped from an
        // attr named android:..., in either attribute order but only with one space between the
        // two.
        String x = Files.readString(f, StandardCharsets.UTF_8), y = x
            .replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
            .replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"")
            .replaceAll("<attr name=\"(android:[^\"]+)\" format=\"[^\"]*\"", "<attr name=\"$1\"");
        // Only changed files are written, so untouched ones keep their modification time.
        if (!x.equals(y)) Files.writeString(f, y, StandardCharsets.UTF_8);
      }
    }
  }
}
