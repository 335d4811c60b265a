import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Build step: writes the resource-id holder classes that the code names (ResourceIds.IdRes,
 * res.LayoutIds, AppResources.StringIds, Res.id, R.DrawableIds, ...) from the R.java that aapt
 * generated, so that each of their names resolves to the resource aapt built; R's own holders are
 * added to R.java itself. Run: java ResourceHolders.java DIR
 */
public class ResourceHolders {
	/** holder class (nested ones with '$') = R's inner class whose ids it holds */
	static final String[][] HOLDERS = {
			{ "com.dorlelia.bagon.R$DrawableIds", "drawable" },
			{ "com.dorlelia.bagon.R$IdRes", "id" },
			{ "com.dorlelia.bagon.R$LayoutIds", "layout" },
			{ "com.dorlelia.bagon.R$StringIds", "string" },
			{ "com.dorlelia.bagon.ResourceIds$AnimRes", "anim" },
			{ "com.dorlelia.bagon.ResourceIds$DrawableIds", "drawable" },
			{ "com.dorlelia.bagon.ResourceIds$DrawableRes", "drawable" },
			{ "com.dorlelia.bagon.ResourceIds$IdRes", "id" },
			{ "com.dorlelia.bagon.ResourceIds$LayoutIds", "layout" },
			{ "com.dorlelia.bagon.ResourceIds$StringIds", "string" },
			{ "com.dorlelia.bagon.AppResources$DrawableIds", "drawable" },
			{ "com.dorlelia.bagon.AppResources$IdRes", "id" },
			{ "com.dorlelia.bagon.AppResources$LayoutIds", "layout" },
			{ "com.dorlelia.bagon.AppResources$StringIds", "string" },
			{ "com.dorlelia.bagon.Res$anim", "anim" },
			{ "com.dorlelia.bagon.Res$drawable", "drawable" },
			{ "com.dorlelia.bagon.Res$id", "id" },
			{ "com.dorlelia.bagon.Res$layout", "layout" },
			{ "com.dorlelia.bagon.Res$string", "string" },
			{ "com.dorlelia.bagon.res.AnimRes", "anim" },
			{ "com.dorlelia.bagon.res.DrawableIds", "drawable" },
			{ "com.dorlelia.bagon.res.DrawableRes", "drawable" },
			{ "com.dorlelia.bagon.res.IdRes", "id" },
			{ "com.dorlelia.bagon.res.LayoutIds", "layout" },
			{ "com.dorlelia.bagon.res.LayoutRes", "layout" },
			{ "com.dorlelia.bagon.res.StringIds", "string" },
			{ "com.dorlelia.bagon.resources.DrawableIds", "drawable" },
			{ "com.dorlelia.bagon.resources.IdRes", "id" },
			{ "com.dorlelia.bagon.resources.LayoutIds", "layout" },
			{ "com.dorlelia.bagon.resources.StringIds", "string" },
			{ "com.dorlelia.bagon.resource.DrawableIds", "drawable" },
			{ "com.dorlelia.haf.StringIds", "string" },
	};

	static final String R = "com.dorlelia.bagon.R";
	static final String MARK = "\t// holders the code names, added by src/build/ResourceHolders.java\n";
	/** R.java as aapt wrote it (without holders added by an earlier run) */
	static String rSource;

	public static void main(String[] args) throws IOException {
		Path dir = Path.of(args[0]);
		rSource = Files.readString(dir.resolve("com/dorlelia/bagon/R.java"));
		if (rSource.contains(MARK)) rSource = rSource.substring(0, rSource.indexOf(MARK)) + "}\n";
		Map<String, List<String>> ids = readR(rSource);
		Map<String, StringBuilder> files = new LinkedHashMap<>();
		for (String[] holder : HOLDERS) {
			String name = holder[0];
			String outer = name.contains("$") ? name.substring(0, name.indexOf('$')) : name;
			StringBuilder file = files.computeIfAbsent(outer, k -> new StringBuilder(header(k)));
			String simple = name.substring(Math.max(name.lastIndexOf('.'), name.lastIndexOf('$')) + 1);
			String indent = name.contains("$") ? "\t" : "";
			if (name.contains("$")) {
				file.append("\tpublic static final class ").append(simple).append(" {\n");
			} else {
				file.append("public final class ").append(simple).append(" {\n");
			}
			for (String field : ids.getOrDefault(holder[1], List.of())) {
				for (String alias : aliases(holder[1], field)) {
					file.append(indent).append("\tpublic static final int ").append(alias).append(" = com.dorlelia.bagon.R.")
							.append(holder[1]).append('.').append(field).append(";\n");
				}
			}
			file.append(indent).append("}\n");
		}
		for (Map.Entry<String, StringBuilder> e : files.entrySet()) {
			String outer = e.getKey();
			StringBuilder file = e.getValue();
			boolean nested = false;
			for (String[] holder : HOLDERS) nested |= holder[0].startsWith(outer + "$");
			if (nested) file.append("}\n");
			Path out = dir.resolve(outer.replace('.', '/') + ".java");
			Files.createDirectories(out.getParent());
			Files.writeString(out, file.toString());
		}
	}

	/**
	 * File-based resources (drawable, anim, layout) must be named in lower case; the code also names
	 * them in camelCase or UPPER_CASE, so their holders carry those spellings of the same id too.
	 */
	static List<String> aliases(String type, String field) {
		List<String> names = new ArrayList<>(List.of(field));
		if (!type.equals("drawable") && !type.equals("anim") && !type.equals("layout")) return names;
		StringBuilder camel = new StringBuilder();
		for (String part : field.split("_")) {
			if (part.isEmpty()) continue;
			camel.append(camel.length() == 0 ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
		}
		for (String alias : new String[] { camel.toString(), field.toUpperCase() }) {
			if (!names.contains(alias) && !alias.isEmpty()) names.add(alias);
		}
		return names;
	}

	static String header(String outer) {
		if (outer.equals(R)) return rSource.substring(0, rSource.lastIndexOf('}')) + MARK;
		String pkg = outer.substring(0, outer.lastIndexOf('.'));
		String head = "// Generated by src/build/ResourceHolders.java from R: do not edit.\npackage " + pkg + ";\n\n";
		boolean nested = false;
		for (String[] holder : HOLDERS) nested |= holder[0].startsWith(outer + "$");
		return nested ? head + "public final class " + outer.substring(pkg.length() + 1) + " {\n" : head;
	}

	static Map<String, List<String>> readR(String r) {
		Map<String, List<String>> ids = new LinkedHashMap<>();
		List<String> current = null;
		Pattern cls = Pattern.compile("public static final class (\\w+)");
		Pattern field = Pattern.compile("public static final int (\\w+)\\s*=");
		for (String line : r.split("\n")) {
			Matcher c = cls.matcher(line);
			if (c.find()) {
				current = ids.computeIfAbsent(c.group(1), k -> new ArrayList<>());
				continue;
			}
			Matcher f = field.matcher(line);
			if (f.find() && current != null) current.add(f.group(1));
		}
		return ids;
	}
}
