/*
 * Builds a feed URL for a user's uploads, a playlist or a search, asking for 50 results from a
 * 1-based start index, and parses it with this object as the SAX handler. startElement, characters
 * and endElement share the current Video and a text buffer. Each feed or entry element opens a new
 * Video appended to klipovi, later elements fill its fields, and anything before the first of them
 * is ignored. klipovi is never cleared, so successive loads append page after page.
 */
package com.syridex.fishing;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads one page of a GData Atom feed and appends what it parses to klipovi: first the feed
 * itself (its title as name), then a Video for each entry.
 */
public class MyXMLHandler extends DefaultHandler {

	static final String FEEDS = "http://gdata.youtube.com/feeds/api/";

	public ArrayList<Video> klipovi = new ArrayList<Video>();
	Video video;
	StringBuilder text = new StringBuilder();

	public void loadVideosUsers(String user, String startIndex) throws Exception {
		load(FEEDS + "users/" + user + "/uploads?start-index=" + startIndex + "&max-results=50");
	}

	public void loadVideosPlayLists(String playlistId, String startIndex) throws Exception {
		load(FEEDS + "playlists/" + playlistId + "?start-index=" + startIndex + "&max-results=50");
	}

	// The query comes already encoded, with its own trailing parameters.
	public void loadVideosLinkSearch(String query, String startIndex) throws Exception {
		load(FEEDS + "videos?q=" + query + "&start-index=" + startIndex + "&max-results=50");
	}

	void load(String link) throws Exception {
		video = null;
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Namespace awareness is what fills localName, which every callback compares against;
		// without it localName may be empty and nothing would match.
		factory.setNamespaceAware(true);
		SAXParser parser = factory.newSAXParser();
		InputStream in = new URL(link).openStream();
		try {
			parser.parse(new InputSource(in), this);
		} finally {
			in.close();
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		text.setLength(0);
		if (localName.equals("feed") || localName.equals("entry")) {
			video = new Video();
			klipovi.add(video);
		} else if (video == null) {
			return;
		} else if (localName.equals("link") && "alternate".equals(attributes.getValue("rel"))) {
			video.link = attributes.getValue("href");
		} else if (localName.equals("thumbnail") && video.thumb == null) {
			video.thumb = attributes.getValue("url");
		} else if (localName.equals("duration")) {
			int seconds = Integer.parseInt(attributes.getValue("seconds"));
			// Minutes are not capped at 60: 754 seconds gives 12:34, and 3725 gives 62:05.
			video.duration = seconds / 60 + ":" + String.format("%02d", seconds % 60);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (video == null) {
			return;
		}
		// Only the first title counts, so a later element with local name title in the same entry,
		// such as one in another namespace, cannot overwrite it.
		if (localName.equals("title") && video.name == null) {
			video.name = text.toString().trim();
		} else if (localName.equals("videoid")) {
			video.id = text.toString().trim();
		}
	}
}
