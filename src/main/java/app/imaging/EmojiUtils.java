/*
 * Converts HTML snippets for display by mapping emoticon image paths to emoji through a static
 * name table and by making user spans clickable. SaxTagHandler replaces the SAX content handler
 * used by Html.fromHtml on its first handleTag call. After that it receives every SAX event,
 * passing elements picked by shouldHandle to onStartTag/onEndTag with their attributes and
 * forwarding the rest to the original handler. ClickableTagHandler builds on this: it wraps the
 * text inside a span that carries data-user-id in a ClickableSpan made by the subclass's
 * createSpan, and appends the emoji for img tags via emojiForPath. stripHtml separately reduces
 * HTML to plain text.
 */
package app.imaging;

import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.ClickableSpan;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import org.apache.commons.lang3.StringUtils;

public abstract class EmojiUtils {

    private static Pattern emoticonPattern;
    private static String defaultEmoji;

    // emoticon image names (without extension) mapped to emoji characters
    private final static Map emoticons = new HashMap();
    static {
        // The table is filled once during class initialization and is only read afterwards, so
        // lookups from emojiForPath always see the full set.
        initEmoticons();
        defaultEmoji = new String(Character.toChars(128528));
        emoticonPattern = Pattern.compile("<img src=\".*?emotions/(.*?).gif\">");
    }

    /**
     * Keys must equal the image file name exactly, case-sensitive and without extension. Several
     * names map to the same code point, so the mapping cannot be reversed.
     */
    private static void initEmoticons() {
        emoticons.put("yes", new String(Character.toChars(9994)));
        emoticons.put("wink", new String(Character.toChars(128521)));
        emoticons.put("bye2", new String(Character.toChars(128075)));
        emoticons.put("unknown", new String(Character.toChars(128528)));
        emoticons.put("smile", new String(Character.toChars(128522)));
        emoticons.put("sorry", new String(Character.toChars(128563)));
        emoticons.put("shout", new String(Character.toChars(128564)));
        emoticons.put("shok", new String(Character.toChars(128562)));
        emoticons.put("scratch_one-s_head", new String(Character.toChars(128566)));
        emoticons.put("sad", new String(Character.toChars(128543)));
        emoticons.put("rofl", new String(Character.toChars(128514)));
        emoticons.put("pardon", new String(Character.toChars(128563)));
        emoticons.put("nea", new String(Character.toChars(128581)));
        emoticons.put("music", new String(Character.toChars(127911)));
        emoticons.put("mocking", new String(Character.toChars(128527)));
        emoticons.put("man_in_love", new String(Character.toChars(128525)));
        emoticons.put("mad", new String(Character.toChars(128125)));
        emoticons.put("lol", new String(Character.toChars(128518)));
        emoticons.put("kiss3", new String(Character.toChars(128143)));
        emoticons.put("kiss", new String(Character.toChars(128139)));
        emoticons.put("ireful", new String(Character.toChars(128544)));
        emoticons.put("i_am_so_happy", new String(Character.toChars(128522)));
        emoticons.put("hi", new String(Character.toChars(128587)));
        emoticons.put("hang1", new String(Character.toChars(128128)));
        emoticons.put("good", new String(Character.toChars(128077)));
        emoticons.put("give_rose", new String(Character.toChars(127801)));
        emoticons.put("give_heart", new String(Character.toChars(128157)));
        emoticons.put("girl_angel", new String(Character.toChars(128519)));
        emoticons.put("gamer", new String(Character.toChars(127918)));
        emoticons.put("drinks", new String(Character.toChars(127867)));
        emoticons.put("diablo", new String(Character.toChars(128520)));
        emoticons.put("dance", new String(Character.toChars(128131)));
        emoticons.put("crazy", new String(Character.toChars(128540)));
        emoticons.put("cray", new String(Character.toChars(128546)));
        emoticons.put("cool", new String(Character.toChars(128526)));
        emoticons.put("bomb", new String(Character.toChars(128163)));
        emoticons.put("blush", new String(Character.toChars(128563)));
        emoticons.put("blum1", new String(Character.toChars(128539)));
        emoticons.put("biggrin", new String(Character.toChars(128516)));
        emoticons.put("bad", new String(Character.toChars(128542)));
        emoticons.put("air_kiss", new String(Character.toChars(128536)));
    }

    // Turns user spans into clickable spans and emoticon images into emoji
    public abstract static class ClickableTagHandler extends SaxTagHandler {

        /**
         * Only one open user span is remembered; a later span start replaces both fields.
         */
        private ClickableSpan span;
        private int spanStart;

        /**
         * The span covers everything appended to output since the start tag, up to its current
         * end. SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later outside the span.
         */
        @Override protected void onEndTag(String tag, Editable output, Attributes attributes) {
            if (tag.equalsIgnoreCase("span") && span != null) {
                output.setSpan(span, spanStart, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        @Override protected void onStartTag(String tag, Editable output, Attributes attributes) {
            if (tag.equalsIgnoreCase("span")) {
                // 0 is passed as the fallback for a missing or unparsable id. An id of 0 or below
                // sets span to null, so the matching end tag adds nothing.
                long userId = EditTextUtils.parseLong(attributes.getValue("", "data-user-id"), 0L);
                if (userId > 0) {
                    spanStart = output.length();
                    span = createSpan(userId);
                } else {
                    span = null;
                }
            } else if (tag.equalsIgnoreCase("img")) {
                // img needs no end-tag work; the emoji is appended at the start event, in text
                // order.
                appendImage(output, attributes);
            }
        }

        /**
         * Only img and span are intercepted, matched case-insensitively by local name; the
         * attributes play no part in the choice.
         */
        @Override protected boolean shouldHandle(String uri, String localName, String qName, Attributes attributes) {
            return localName.equalsIgnoreCase("img") || localName.equalsIgnoreCase("span");
        }

        protected abstract ClickableSpan createSpan(long userId);

        /**
         * For src "/x/emotions/smile.gif" the key is "smile" and its emoji is appended. A missing
         * src, an unknown name or a path with no '/' before the last '.' appends nothing, so the
         * image disappears from the text.
         */
        protected void appendImage(Editable output, Attributes attributes) {
            String path = attributes == null ? null : attributes.getValue("", "src");
            if (path != null) {
                String str = emojiForPath(path);
                if (str != null) {
                    output.append(str);
                }
            }
        }
    }

    // Takes over the SAX content handler of Html.fromHtml so that selected elements
    // are handled here with their attributes, and forwards everything else
    public static abstract class SaxTagHandler implements Html.TagHandler, ContentHandler {
        /**
         * editable is the fromHtml output captured on the first handleTag. contentHandler is the
         * original SAX handler that receives forwarded events. attributes holds the attributes of
         * the most recent startElement.
         */
        private Editable editable;
        private ContentHandler contentHandler;
        private Attributes attributes;

        /**
         * Text is forwarded so Html appends it to the same editable the subclass writes into,
         * keeping content in document order.
         */
        public void characters(char[] ch, int start, int length) throws SAXException {
            contentHandler.characters(ch, start, length);
        }

        /**
         * Clearing contentHandler makes the next handleTag capture the reader's handler again and
         * swap this object in.
         */
        public void reset() {
            editable = null;
            contentHandler = null;
            attributes = null;
        }

        public void endDocument() throws SAXException {
            contentHandler.endDocument();
        }

        public void endElement(String uri, String localName, String qName) throws SAXException {
            // Asked again by name, so the end of an element around a handled one is forwarded.
            if (shouldHandle(uri, localName, qName, attributes)) {
                // Receives the attributes of the most recently started element, not those of the
                // element being closed.
                onEndTag(localName, editable, attributes);
            } else {
                this.contentHandler.endElement(uri, localName, qName);
            }
        }

        public void endPrefixMapping(String prefix) throws SAXException {
            contentHandler.endPrefixMapping(prefix);
        }

        /**
         * Html calls this for tags it does not know. The first call saves the reader's handler and
         * installs this object; later calls skip that because contentHandler is set. On that first
         * call attributes is still null, since no startElement has passed through yet. Handled
         * elements are not forwarded, so from then on only unhandled unknown tags reach this
         * method.
         */
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            if (contentHandler == null) {
                this.editable = output;
                contentHandler = xmlReader.getContentHandler();
                xmlReader.setContentHandler(this);
            }
            if (opening) {
                onStartTag(tag, output, attributes);
            } else {
                onEndTag(tag, output, attributes);
            }
        }

        public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
            contentHandler.ignorableWhitespace(ch, start, length);
        }

        public void processingInstruction(String target, String data) throws SAXException {
            contentHandler.processingInstruction(target, data);
        }

        public void setDocumentLocator(Locator locator) {
            contentHandler.setDocumentLocator(locator);
        }

        public void skippedEntity(String name) throws SAXException {
            contentHandler.skippedEntity(name);
        }

        public void startDocument() throws SAXException {
            reset();
            contentHandler.startDocument();
        }

        public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
            // Stored before dispatch so later end events and handleTag calls for this element can
            // read them.
            attributes = atts;
            // Handled elements are never forwarded, so Html's own tag handling does not see them.
            if (shouldHandle(uri, localName, qName, atts)) {
                onStartTag(localName, editable, atts);
            } else {
                this.contentHandler.startElement(uri, localName, qName, atts);
            }
        }

        public void startPrefixMapping(String prefix, String uri) throws SAXException {
            contentHandler.startPrefixMapping(prefix, uri);
        }

        protected abstract void onEndTag(String tag, Editable output, Attributes attributes);

        protected abstract void onStartTag(String tag, Editable output, Attributes attributes);

        /**
         * Consulted at both start and end events, so it must pick the same elements each time for
         * starts and ends to pair up.
         */
        protected abstract boolean shouldHandle(String uri, String localName, String qName, Attributes attributes);
    }

    // Looks up the emoji for the file name between the last '/' and the last '.'
    public static String emojiForPath(String path) {
        // For "/a/emotions/wink.gif" the last '.' marks the extension and the search for '/' runs
        // backward from it, giving the key "wink". The cast is needed because the map is declared
        // as a raw type.
        int i = path.lastIndexOf('.');
        if (i >= 0) {
            int p = path.lastIndexOf('/', i);
            if (p >= 0) {
                return (String) emoticons.get(path.substring(p + 1, i));
            }
        }
        return null;
    }

    /**
     * Removes every non-greedy <...> match, capitalizes the first character and trims; null input
     * returns null. HTML entities are left unchanged.
     */
    public static String stripHtml(String html) {
        if (null == html)
            return null;
        return StringUtils.capitalize(html.replaceAll("<.*?>", "")).trim();
    }
}
