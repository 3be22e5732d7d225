// Stand-in for com.ibm.mm.sdk.common.DKODServer (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The in-memory OnDemand server this stand-in keeps, one per server name in the VM: users,
 * application groups with their fields, folders over application groups, and the loaded documents.
 * <p>
 * Field values are kept in the server's internal form: a date (type 7) as its day number, 1 January
 * 1970 being day 1 (the number the connector's callers send in application group SQL); a date-time
 * (type 9) as seconds since 1970 (UTC); numbers and text as they are. Documents are loaded with
 * dates written yyyy-MM-dd and date-times yyyy-MM-dd HH:mm:ss. Application group queries show dates
 * in the same forms; folders show them in each field's OnDemand format (%m/%d/%Y and the like).
 */
public class DKODServer implements Serializable {
    private static final Map<String, DKODServer> SERVERS = new HashMap<String, DKODServer>();
    private static final long DAY = 24L * 60 * 60 * 1000;

    public final String name;
    public final Map<String, String> passwords = new LinkedHashMap<String, String>();
    /** user -> rights (see DKCommonPrivilege) */
    public final Map<String, Integer> rights = new HashMap<String, Integer>();
    public final Map<String, Boolean> admins = new HashMap<String, Boolean>();
    public final Map<String, DKAppGrpDefOD> appGroups = new LinkedHashMap<String, DKAppGrpDefOD>();
    public final Map<String, DKFolderOD> folders = new LinkedHashMap<String, DKFolderOD>();
    public final List<Document> documents = new ArrayList<Document>();
    private long _nextId = 1;

    /** One loaded document: its application group, field values (internal form), data, resources and notes. */
    public static class Document implements Serializable {
        public String id;
        public String appGroup;
        public Map<String, String> fields = new LinkedHashMap<String, String>();
        public byte[] content = new byte[0];
        public String mimeType = "application/octet-stream";
        public byte[] resources;
        public List<DKAnnotationOD> notes = new ArrayList<DKAnnotationOD>();
    }

    private DKODServer(String name) { this.name = name; }

    public static synchronized DKODServer get(String serverName) {
        String key = serverName == null ? "" : serverName.toUpperCase();
        DKODServer s = SERVERS.get(key);
        if (s == null) {
            s = new DKODServer(key);
            SERVERS.put(key, s);
        }
        return s;
    }

    public synchronized void addUser(String user, String password, int userRights, boolean admin) {
        passwords.put(user.toUpperCase(), password);
        rights.put(user.toUpperCase(), userRights);
        admins.put(user.toUpperCase(), admin);
    }

    public synchronized void addAppGroup(DKAppGrpDefOD group) { appGroups.put(group.getName(), group); }

    public synchronized void addFolder(DKFolderOD folder) { folders.put(folder.getName(), folder); }

    public Document store(String appGroup, Map<String, String> fieldValues, byte[] content, String mimeType) throws DKException {
        return store(appGroup, fieldValues, content, mimeType, null);
    }

    /** Loads a document into an application group; every value must belong to one of the group's fields. */
    public synchronized Document store(String appGroup, Map<String, String> fieldValues, byte[] content, String mimeType,
            byte[] resources) throws DKException {
        DKAppGrpDefOD g = appGroups.get(appGroup);
        if (g == null)
            throw new DKUsageError("no application group " + appGroup);
        Document d = new Document();
        for (Map.Entry<String, String> e : fieldValues.entrySet()) {
            short type = g.getAttr(e.getKey()).getType();
            d.fields.put(e.getKey(), toInternal(type, e.getValue(), null));
        }
        d.id = String.valueOf(_nextId++);
        d.appGroup = appGroup;
        d.content = content;
        d.mimeType = mimeType;
        d.resources = resources;
        documents.add(d);
        return d;
    }

    public synchronized Document find(String id) {
        for (Document d : documents)
            if (d.id.equals(id)) return d;
        return null;
    }

    // ---- value forms

    static boolean isNumeric(short type) {
        return type >= 3 && type <= 7 || type == 9 || type == 10 || type == 12 || type == 13;
    }

    /** A value shown in the given OnDemand format (null: the load form) turned into the internal form. */
    public static String toInternal(short type, String value, String odFormat) throws DKException {
        if (value == null) return null;
        if (type != 7 && type != 9) return value;
        try {
            long millis = dateFormat(type, odFormat).parse(value.trim()).getTime();
            return type == 7 ? String.valueOf(Math.floorDiv(millis, DAY) + 1) : String.valueOf(Math.floorDiv(millis, 1000L));
        } catch (ParseException e) {
            throw new DKUsageError("value " + value + " does not match the format " + (odFormat == null ? "of the field" : odFormat));
        }
    }

    /** An internal value shown in the given OnDemand format (null: the load form). */
    public static String toDisplay(short type, String internal, String odFormat) {
        if (internal == null || type != 7 && type != 9) return internal;
        long millis = type == 7 ? (Long.parseLong(internal) - 1) * DAY : Long.parseLong(internal) * 1000L;
        return dateFormat(type, odFormat).format(new Date(millis));
    }

    private static SimpleDateFormat dateFormat(short type, String odFormat) {
        String pattern = odFormat == null || odFormat.length() == 0 ? (type == 7 ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss")
                : javaPattern(odFormat);
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        f.setLenient(false);
        return f;
    }

    /** An OnDemand date format (%m/%d/%Y, %Y-%m-%d %H:%M:%S, ...) as a SimpleDateFormat pattern. */
    static String javaPattern(String odFormat) {
        StringBuilder p = new StringBuilder();
        for (int i = 0; i < odFormat.length(); i++) {
            char c = odFormat.charAt(i);
            if (c == '%' && i + 1 < odFormat.length()) {
                switch (odFormat.charAt(++i)) {
                    case 'm': p.append("MM"); break;
                    case 'd': p.append("dd"); break;
                    case 'y': p.append("yy"); break;
                    case 'Y': p.append("yyyy"); break;
                    case 'b': p.append("MMM"); break;
                    case 'B': p.append("MMMM"); break;
                    case 'e': p.append("d"); break;
                    case 'f': p.append("M"); break;
                    case 'j': p.append("DDD"); break;
                    case 'x': p.append("M/d/yy"); break;
                    case 'H': p.append("HH"); break;
                    case 'M': p.append("mm"); break;
                    case 'S': p.append("ss"); break;
                    case 'T': p.append("HH:mm:ss"); break;
                    case '%': p.append('%'); break;
                    default: throw new IllegalArgumentException("unknown date format code %" + odFormat.charAt(i));
                }
            } else if (Character.isLetter(c)) {
                p.append('\'').append(c).append('\'');
            } else if (c == '\'') {
                p.append("''");
            } else {
                p.append(c);
            }
        }
        return p.toString();
    }

    /** Compares two internal values of a field of the given type (numbers and dates as numbers). */
    public static int compare(short type, String a, String b) {
        if (isNumeric(type)) {
            try {
                return Double.compare(Double.parseDouble(a.trim()), Double.parseDouble(b.trim()));
            } catch (NumberFormatException e) {
                // not a number after all: compared as text
            }
        }
        return a.compareTo(b);
    }

    /** SQL LIKE: % any run, _ any one character, the escape character (if any) taking the next literally. */
    public static boolean like(String value, String pattern, Character escape) {
        StringBuilder re = new StringBuilder();
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (escape != null && c == escape.charValue() && i + 1 < pattern.length())
                re.append(java.util.regex.Pattern.quote(String.valueOf(pattern.charAt(++i))));
            else if (c == '%') re.append(".*");
            else if (c == '_') re.append('.');
            else re.append(java.util.regex.Pattern.quote(String.valueOf(c)));
        }
        return value.matches("(?s)" + re);
    }
}
