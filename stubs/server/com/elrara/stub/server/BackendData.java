// Stand-in for the app's own backend server (which can't be had), used by tests and the start example:
// the fixed data it serves (settings, rewards, cards, packages, adverts, links, news), read from backend-data.txt.
package com.elrara.stub.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The data file: one record a line, fields split by '|', '#' starts a comment (format at the file's top). */
final class BackendData {
	static final String FILE = "backend-data.txt";

	final Map<String, String> settings = new LinkedHashMap<String, String>();
	final Map<String, Long> rewards = new HashMap<String, Long>(); // kind -> cents
	long rateCents; // callback fee per started minute
	final Map<String, String[]> cards = new LinkedHashMap<String, String[]>(); // pin -> {password, money}
	final List<String[]> packages = new ArrayList<String[]>(); // {id, name, validDays, payMoney}
	final List<String[]> adverts = new ArrayList<String[]>(); // {type, name, pic, url, level}
	final List<Link> links = new ArrayList<Link>();
	final List<String[]> news = new ArrayList<String[]>(); // {group, time, title, image, content}
	String[] weixin = {"", ""}; // {appid, partnerid}
	final Set<String> pictures = new HashSet<String>(); // picture names served under /uploads/

	static final class Link {
		String[] fields; // {module, type, level, title, url, image}
		final List<String[]> children = new ArrayList<String[]>(); // {level, title, url, image}
	}

	/** Reads the data file from the class path; base replaces ${base}. */
	static BackendData load(String base) {
		InputStream in = BackendData.class.getResourceAsStream(FILE);
		if (in == null) {
			throw new IllegalStateException(FILE + " not on the class path");
		}
		BackendData d = new BackendData();
		try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			String line;
			while ((line = r.readLine()) != null) {
				line = line.trim();
				if (!line.isEmpty() && !line.startsWith("#")) {
					d.add(line.replace("${base}", base));
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return d;
	}

	private void add(String line) {
		String kind = line.substring(0, line.indexOf('|'));
		String[] f = rest(line, kind.length() + 1);
		switch (kind) {
		case "setting":
			settings.put(f[0], f.length > 1 ? f[1] : "");
			break;
		case "reward":
			rewards.put(f[0], cents(f[1]));
			break;
		case "rate":
			rateCents = cents(f[0]);
			break;
		case "card":
			cards.put(f[0], new String[] {f[1], f[2]});
			break;
		case "package":
			packages.add(f);
			break;
		case "advert":
			adverts.add(f);
			pictures.add(f[2]);
			break;
		case "link":
			Link link = new Link();
			link.fields = f;
			links.add(link);
			pictures.add(f[5]);
			break;
		case "sublink":
			links.get(links.size() - 1).children.add(f);
			pictures.add(f[3]);
			break;
		case "news":
			news.add(f);
			pictures.add(f[3]);
			break;
		case "weixin":
			weixin = f;
			break;
		default:
			throw new IllegalArgumentException("unknown line in " + FILE + ": " + line);
		}
	}

	/** The fields after the kind; the last field keeps any further '|'. */
	private static String[] rest(String line, int from) {
		int n = line.startsWith("setting|") ? 2 : line.startsWith("news|") ? 5 : -1;
		return line.substring(from).split("\\|", n);
	}

	static long cents(String money) {
		return Math.round(Double.parseDouble(money.trim()) * 100);
	}
}
