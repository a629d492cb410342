/*
 * Prepares Android resources and classes without Gradle, in a fixed order. Each AAR's class jars
 * are unpacked first. Each main AAR's res/ and R.txt are then copied under target/android and
 * rewritten for an older aapt, which compiles them with the app's res into R.java sources and
 * resources.ap_. The app's R.java is then patched to carry android:lStar. Each library gets an
 * R.java that copies the app's declarations for the names it lists, so ids agree. The macros map
 * is filled while extracting and read while rewriting, so every AAR is extracted before any folder
 * is rewritten.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build helper, run by exec-maven-plugin with the JDK's single-file source launcher:
 * unpacks the AARs that maven-dependency-plugin copied (their classes go to target/classes,
 * the test AARs' to target/test-classes), compiles the app's and the AARs' resources with
 * Debian's aapt into R classes and a resource package, and writes the test_config.properties
 * through which Robolectric finds that package.
 *
 * Args: the build directory (target) and framework-res.apk.
 */
public class AndroidBuild {
  /**
   * Must name the package whose R.java aapt writes from src/main/AndroidManifest.xml, since main
   * reads the file from that package's folder; it is also left out of --extra-packages and handed
   * to Robolectric.
   */
  static final String APP_PACKAGE = "net.yslibrary.omnitweety";
  /** android:lStar as android-all's android.R$attr has it; API 29's framework-res lacks it. */
  static final String LSTAR_ID = "0x01010647";

  /**
   * args[0] is the build directory, whose parent is taken as the project root; args[1] is
   * framework-res.apk, used with aapt -I and dumped for its attribute names.
   */
  public static void main(String[] args) throws Exception {
    Path target = Paths.get(args[0]).toAbsolutePath();
    Path frameworkRes = Paths.get(args[1]);
    Path project = target.getParent();
    Path classes = target.resolve("classes");
    Path testClasses = target.resolve("test-classes");
    Path work = target.resolve("android");
    Path gen = target.resolve("generated-sources/r");

    // Sorted by file name and used twice, for classes here and for resources below; test AARs only
    // have their classes unpacked and never reach aapt.
    List<Path> aars = list(target.resolve("aars/main"), ".aar");
    for (Path aar : aars) {
      unpackClasses(aar, classes);
    }
    for (Path aar : list(target.resolve("aars/test"), ".aar")) {
      unpackClasses(aar, testClasses);
    }

    // Read once before any rewriting; these names decide which android: attributes survive in the
    // copied resources.
    Set<String> frameworkAttrs = frameworkAttrs(frameworkRes);
    Map<String, String> macros = new HashMap<>();
    // Keyed by library package in AAR order; if two AARs declare one package, the later R.txt
    // replaces the earlier.
    Map<String, Path> libraryRTxt = new LinkedHashMap<>();
    List<Path> resDirs = new ArrayList<>();
    // Cleared so each run extracts untouched resources again instead of rewriting copies an
    // earlier run already changed.
    deleteTree(work);
    for (Path aar : aars) {
      // For example foo-1.0.aar is extracted under target/android/foo-1.0.
      String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
      Path out = work.resolve(name);
      String pkg = extractResources(aar, out, macros);
      // An AAR with no package attribute, or no R.txt, still has its res compiled but gets no R
      // class.
      if (pkg != null && Files.exists(out.resolve("R.txt"))) {
        libraryRTxt.put(pkg, out.resolve("R.txt"));
      }
      if (Files.isDirectory(out.resolve("res"))) {
        resDirs.add(out.resolve("res"));
      }
    }
    // Runs only after every AAR is extracted, because a macro or percent dimen collected from one
    // AAR may be referenced from another's files.
    for (Path res : resDirs) {
      rewriteResources(res, macros, frameworkAttrs);
    }

    // Emptied so R.java files of packages that are no longer present do not linger.
    deleteTree(gen);
    Files.createDirectories(gen);
    // -m writes each R.java under folders named for its package, -f overwrites earlier output, and
    // --auto-add-overlay lets later -S folders add resources the earlier ones lack; aapt gives
    // earlier -S folders precedence, so the app's res comes first.
    List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
        "-M", project.resolve("src/main/AndroidManifest.xml").toString(),
        "-I", frameworkRes.toString(),
        "-J", gen.toString(),
        "-F", target.resolve("resources.ap_").toString(),
        "-S", project.resolve("src/main/res").toString()));
    for (Path res : resDirs) {
      cmd.add("-S");
      cmd.add(res.toString());
    }
    // aapt also writes a full R.java for each listed package; each is overwritten below with a
    // trimmed copy.
    List<String> extra = new ArrayList<>(libraryRTxt.keySet());
    extra.remove(APP_PACKAGE);
    if (!extra.isEmpty()) {
      cmd.add("--extra-packages");
      cmd.add(String.join(":", extra));
    }
    // inheritIO sends aapt's errors into the build log; a nonzero exit stops the build.
    Process aapt = new ProcessBuilder(cmd).inheritIO().start();
    if (aapt.waitFor() != 0) {
      throw new IllegalStateException("aapt failed");
    }

    Path appR = gen.resolve(APP_PACKAGE.replace('.', '/')).resolve("R.java");
    // Patched before parseFields runs, so library R classes copy the shifted ColorStateListItem
    // indexes and the new lStar constant.
    String appSource = addLStar(Files.readString(appR));
    Files.writeString(appR, appSource);
    Map<String, String> fields = parseFields(appSource);
    for (Map.Entry<String, Path> library : libraryRTxt.entrySet()) {
      if (library.getKey().equals(APP_PACKAGE)) {
        continue;
      }
      Path r = gen.resolve(library.getKey().replace('.', '/')).resolve("R.java");
      // Replaces the full R.java that --extra-packages made with one that holds only the library's
      // own names.
      Files.writeString(r, trimmedR(library.getKey(), library.getValue(), fields));
    }

    // Placed under test-classes so it is on the test classpath; the manifest given is the app's
    // source manifest, as no merging is done.
    Path config = testClasses.resolve("com/android/tools/test_config.properties");
    Files.createDirectories(config.getParent());
    Files.writeString(config,
        "android_merged_manifest=" + project.resolve("src/main/AndroidManifest.xml") + "\n"
            + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
            + "android_custom_package=" + APP_PACKAGE + "\n");
  }

  static List<Path> list(Path dir, String suffix) throws IOException {
    // A missing folder, for example when there are no test AARs, yields an empty list.
    if (!Files.isDirectory(dir)) {
      return List.of();
    }
    try (Stream<Path> s = Files.list(dir)) {
      return s.filter(p -> p.toString().endsWith(suffix)).sorted().collect(Collectors.toList());
    }
  }

  static void deleteTree(Path dir) throws IOException {
    if (!Files.exists(dir)) {
      return;
    }
    try (Stream<Path> s = Files.walk(dir)) {
      // In reversed path order a child sorts before its parent, so each directory is already empty
      // when it is deleted.
      for (Path p : s.sorted((a, b) -> b.compareTo(a)).collect(Collectors.toList())) {
        Files.delete(p);
      }
    }
  }

  /** Copies classes.jar and libs/*.jar of the AAR, entry by entry, under the output folder. */
  static void unpackClasses(Path aar, Path out) throws IOException {
    // The stamp is written only after every entry is copied, so an interrupted unpack is redone on
    // the next run, while a finished one is skipped.
    Path stamp = out.resolve(".unpacked-" + aar.getFileName());
    if (Files.exists(stamp)) {
      return;
    }
    try (ZipFile zip = new ZipFile(aar.toFile())) {
      for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
        String name = entry.getName();
        if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
          try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(entry))) {
            for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
              // With && binding tighter than ||, this skips directories, module-info.class and
              // META-INF entries other than .kotlin_module files, which the Kotlin compiler reads
              // for top-level declarations.
              if (e.isDirectory() || e.getName().equals("module-info.class")
                  || e.getName().startsWith("META-INF/") && !e.getName().endsWith(".kotlin_module")) {
                continue;
              }
              Path dest = out.resolve(e.getName());
              Files.createDirectories(dest.getParent());
              // Later jars replace same-named classes from earlier ones, in the AAR's entry order.
              Files.copy(jar, dest, StandardCopyOption.REPLACE_EXISTING);
            }
          }
        }
      }
    }
    // Created even when the AAR held no jars, so the stamp can be written.
    Files.createDirectories(out);
    Files.writeString(stamp, "");
  }

  /** Extracts res/ and R.txt; returns the AAR's package, and collects material's macros. */
  static String extractResources(Path aar, Path out, Map<String, String> macros) throws IOException {
    String pkg = null;
    try (ZipFile zip = new ZipFile(aar.toFile())) {
      for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
        String name = entry.getName();
        if (entry.isDirectory()) {
          continue;
        }
        if (name.equals("AndroidManifest.xml")) {
          try (InputStream in = zip.getInputStream(entry)) {
            // A plain text match: the first package="..." anywhere in the manifest wins.
            Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                .matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (m.find()) {
              pkg = m.group(1);
            }
          }
        } else if (name.equals("R.txt") || name.startsWith("res/")) {
          // Qualifiers from API 30 on name resources that API 29's aapt can't compile.
          if (name.startsWith("res/") && Pattern.compile("-v(3\\d|[4-9]\\d)\\b").matcher(name).find()) {
            continue;
          }
          Path dest = out.resolve(name);
          Files.createDirectories(dest.getParent());
          try (InputStream in = zip.getInputStream(entry)) {
            Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING);
          }
          // Bare macro names map to their trimmed bodies, and percent dimens map "@dimen/x" to
          // "@fraction/x"; a later file or AAR overwrites an earlier entry of the same key.
          if (name.startsWith("res/values") && name.endsWith(".xml")) {
            Matcher m = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>")
                .matcher(Files.readString(dest));
            while (m.find()) {
              macros.put(m.group(1), m.group(2).trim());
            }
            m = Pattern.compile("<dimen name=\"([^\"]+)\">[^<]*%</dimen>").matcher(Files.readString(dest));
            while (m.find()) {
              macros.put("@dimen/" + m.group(1), "@fraction/" + m.group(1));
            }
          }
        }
      }
    }
    return pkg;
  }

  static Set<String> frameworkAttrs(Path frameworkRes) throws Exception {
    // Stdout is read to the end before waitFor, so a full pipe cannot stall aapt; stderr is
    // discarded.
    Process p = new ProcessBuilder("aapt", "dump", "resources", frameworkRes.toString())
        .redirectError(ProcessBuilder.Redirect.DISCARD).start();
    String dump = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    p.waitFor();
    Set<String> attrs = new HashSet<>();
    // Only ids in the 0x0101 attribute range count, so "spec resource 0x01010000 android:attr/foo"
    // adds "foo".
    Matcher m = Pattern.compile("spec resource 0x0101\\w{4} android:attr/(\\w+)").matcher(dump);
    while (m.find()) {
      attrs.add(m.group(1));
    }
    return attrs;
  }

  /** Rewrites, in the copy aapt reads, what Debian's aapt (API 29) rejects. */
  static void rewriteResources(Path res, Map<String, String> macros, Set<String> frameworkAttrs)
      throws IOException {
    List<Path> files;
    try (Stream<Path> s = Files.walk(res)) {
      files = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
    }
    Pattern macroRef = Pattern.compile("@macro/(\\w+)");
    Pattern androidAttr = Pattern.compile("\\s+android:(\\w+)=\"[^\"]*\"");
    for (Path file : files) {
      String text = Files.readString(file);
      String original = text;
      // Unknown macro names are left as written.
      text = replace(macroRef, text, m -> macros.getOrDefault(m.group(1), m.group()));
      // Percent dimens become fractions, and so do the references to them.
      text = replace(Pattern.compile("@dimen/\\w+"), text, m -> macros.getOrDefault(m.group(), m.group()));
      // Only the immediate folder counts, so values-night is treated like values.
      String folder = file.getParent().getFileName().toString();
      if (folder.startsWith("values")) {
        // Definitions are dropped because every reference was substituted above.
        text = text.replaceAll("<macro name=\"[^\"]+\">[^<]*</macro>", "");
        // Both the self-closing and the empty-body form of an id become an id item.
        text = text.replaceAll("<id name=(\"[^\"]+\")\\s*/>", "<item type=\"id\" name=$1/>");
        text = text.replaceAll("<id name=(\"[^\"]+\")\\s*>\\s*</id>", "<item type=\"id\" name=$1/>");
        // Percent dimens become fractions, matching the references rewritten above.
        text = text.replaceAll("<dimen name=(\"[^\"]+\")>([^<]*%)</dimen>",
            "<item name=$1 type=\"fraction\">$2</item>");
        text = replace(Pattern.compile("(?s)<declare-styleable[^>]*>.*?</declare-styleable>"), text,
            m -> styleable(m.group(), frameworkAttrs));
        // Removes style items that set framework attributes this framework-res lacks; the lazy
        // match ends at the first </item>.
        text = replace(Pattern.compile("(?s)<item name=\"android:(\\w+)\"[^>]*>.*?</item>"), text,
            m -> frameworkAttrs.contains(m.group(1)) ? m.group() : "");
      } else {
        // Removes such attributes together with their leading whitespace, in every folder other
        // than values.
        text = replace(androidAttr, text,
            m -> frameworkAttrs.contains(m.group(1)) ? m.group() : "");
        if (folder.startsWith("layout")) {
          // Turns every quoted id reference in layouts into a declaration, so aapt accepts ids
          // that nothing else defines.
          text = text.replace("\"@id/", "\"@+id/");
        }
      }
      // Untouched files are not rewritten.
      if (!text.equals(original)) {
        Files.writeString(file, text);
      }
    }
  }

  static String styleable(String block, Set<String> frameworkAttrs) {
    // Per block: an attr named twice keeps only its first occurrence, framework attrs this
    // framework-res lacks are removed, and kept ones shrink to a bare reference; substring(8)
    // strips "android:".
    Set<String> seen = new HashSet<>();
    return replace(Pattern.compile("(?s)<attr\\b([^>]*?)(/>|>.*?</attr>)"), block, m -> {
      Matcher attrName = Pattern.compile("name=\"([\\w:]+)\"").matcher(m.group(1));
      if (!attrName.find()) {
        return m.group();
      }
      String name = attrName.group(1);
      if (!seen.add(name)) {
        return "";
      }
      if (name.startsWith("android:")) {
        if (!frameworkAttrs.contains(name.substring(8))) {
          return "";
        }
        return "<attr name=\"" + name + "\"/>";
      }
      return m.group();
    });
  }

  static String replace(Pattern p, String text, java.util.function.Function<Matcher, String> f) {
    Matcher m = p.matcher(text);
    StringBuilder sb = new StringBuilder();
    while (m.find()) {
      // quoteReplacement makes $ and \ in the result literal, so macro bodies and ids pass through
      // unchanged.
      m.appendReplacement(sb, Matcher.quoteReplacement(f.apply(m)));
    }
    m.appendTail(sb);
    return sb.toString();
  }

  /**
   * Puts android:lStar back into the ColorStateListItem styleable, which colour-state-list
   * inflation reads on SDK 31 and later; the indexes after it move up by one.
   */
  static String addLStar(String source) {
    Matcher array = Pattern.compile("(?s)(public static final int\\[\\] ColorStateListItem = \\{)(.*?)(\\};)")
        .matcher(source);
    // Without such an array the source is returned unchanged.
    if (!array.find()) {
      return source;
    }
    List<String> ids = new ArrayList<>();
    for (String id : array.group(2).split(",")) {
      if (!id.isBlank()) {
        ids.add(id.trim());
      }
    }
    int at = 0;
    // Finds the first id not below lStar, keeping the array ascending; with ids {0x01010100,
    // 0x01010200, 0x7f010001}, at is 2 and lStar goes before 0x7f010001.
    while (at < ids.size() && Long.decode(ids.get(at)) < Long.decode(LSTAR_ID)) {
      at++;
    }
    ids.add(at, LSTAR_ID);
    String result = source.substring(0, array.start(2)) + "\n            " + String.join(", ", ids) + "\n        "
        + source.substring(array.end(2));
    final int inserted = at;
    // Every index at or after the insertion point moves up one; with at 2, an index of 2 becomes
    // 3.
    result = replace(Pattern.compile("public static final int ColorStateListItem_(\\w+) = (\\d+);"), result, m -> {
      int index = Integer.parseInt(m.group(2));
      return "public static final int ColorStateListItem_" + m.group(1) + " = "
          + (index >= inserted ? index + 1 : index) + ";";
    });
    // The lStar constant is added just before the ColorStateListItem_alpha declaration; without
    // one, none is added.
    return result.replace("public static final int ColorStateListItem_alpha",
        "public static final int ColorStateListItem_android_lStar = " + inserted + ";\n"
            + "        public static final int ColorStateListItem_alpha");
  }

  /** Maps "type/name" to the declaration aapt wrote for it. */
  static Map<String, String> parseFields(String source) {
    Map<String, String> fields = new HashMap<>();
    // Relies on aapt closing each nested class with a newline and four spaces, which marks where
    // each type's body ends.
    Matcher type = Pattern.compile("(?s)public static final class (\\w+) \\{(.*?)\n    \\}").matcher(source);
    while (type.find()) {
      Matcher field = Pattern.compile("(?s)public static final (int|int\\[\\]) (\\w+)\\s*=\\s*(.*?);")
          .matcher(type.group(2));
      while (field.find()) {
        // For example "string/app_name" maps to that field's whole declaration, up to its
        // semicolon.
        fields.put(type.group(1) + "/" + field.group(2), field.group());
      }
    }
    return fields;
  }

  /** A library's R with only the names its R.txt lists, under the ids aapt gave the app. */
  static String trimmedR(String pkg, Path rTxt, Map<String, String> fields) throws IOException {
    Map<String, Set<String>> byType = new LinkedHashMap<>();
    for (String line : Files.readAllLines(rTxt)) {
      // For a line such as "int string app_name 0x7f0b0001", parts[1] is the type and parts[2] the
      // name; shorter lines are skipped.
      String[] parts = line.trim().split("\\s+");
      if (parts.length >= 3) {
        byType.computeIfAbsent(parts[1], k -> new TreeSet<>()).add(parts[2]);
      }
    }
    // Gives libraries that use ColorStateListItem the lStar index that addLStar added to the app's
    // R.
    if (byType.containsKey("styleable") && byType.get("styleable").contains("ColorStateListItem")) {
      byType.get("styleable").add("ColorStateListItem_android_lStar");
    }
    StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
    for (Map.Entry<String, Set<String>> type : byType.entrySet()) {
      sb.append("    public static final class ").append(type.getKey()).append(" {\n");
      for (String name : type.getValue()) {
        // Names the app's R lacks are left out, while each type in R.txt still gets its class,
        // even if empty.
        String declaration = fields.get(type.getKey() + "/" + name);
        if (declaration != null) {
          sb.append("        ").append(declaration).append('\n');
        }
      }
      sb.append("    }\n");
    }
    return sb.append("}\n").toString();
  }
}
