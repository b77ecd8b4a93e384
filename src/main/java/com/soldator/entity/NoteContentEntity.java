/*
 * Wraps one NoteContent in a public result field next to the inherited msg and rs status fields;
 * result is null until set.
 */
package com.soldator.entity;

public class NoteContentEntity extends Result {
    private static final long serialVersionUID = 6298976385983467084L;
    public NoteContent result;

    public NoteContent getResult() {
        return result;
    }

    public void setResult(NoteContent result) {
        this.result = result;
    }


}
