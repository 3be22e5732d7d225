// Stand-in for the Documentum Foundation Classes (DFC) type of this name: only the members the
// Documentum bridge calls, kept by the in-memory docbase of this stand-in (DfDocbase).
package com.documentum.fc.client;

import com.documentum.fc.common.*;

public class DfPackage extends DfPersistentObject implements IDfPackage {
    DfPackage(DfSession session) { super(session); }

    public int getNoteCount() throws DfException { return getValueCount("r_note_text"); }
    public String getNoteText(int index) throws DfException { return getRepeatingString("r_note_text", index); }
    public boolean getNotePersistance(int index) throws DfException { return getRepeatingBoolean("r_note_persistent", index); }
    public void appendNote(String text, boolean persistent) throws DfException {
        values("r_note_text").add(text);
        values("r_note_persistent").add(Boolean.valueOf(persistent));
        save();
    }
    public void removeNote(int index) throws DfException {
        values("r_note_text").remove(index);
        values("r_note_persistent").remove(index);
        save();
    }
}
