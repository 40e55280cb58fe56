/*
 * Base for stored entries, giving each one a numeric id, a random UUID, creation and update
 * timestamps, fake/copy flags and a list position. Copying goes through fullCopy, which copies
 * identity and timestamps and then hands the rest to the subclass's setDataFrom. A copy therefore
 * keeps its source's uuid, and isSameEntry matches the two. Date-range checks read createdAt, and
 * age checks read updatedAt.
 */
package com.ixrivan.keepfinance.data.domain;

import com.ixrivan.keepfinance.observer.Observable;

import java.util.Date;
import java.util.UUID;

public abstract class AbstractEntry extends Observable {
    private int id;
    private String uuid = UUID.randomUUID().toString();
    private Date createdAt = new Date();
    /**
     * Starts as the very same Date object as createdAt, not a separate copy.
     */
    private Date updatedAt = createdAt;
    public boolean isFake;
    public boolean isCopy;
    public int listPosition = -1;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        // Changing the creation time also resets the update time, so a just-loaded entry reads as
        // not modified since it was created.
        this.createdAt = createdAt;
        this.updatedAt = createdAt;
    }

    public void setListPosition(int listPosition) {
        this.listPosition = listPosition;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }



    /**
     * Dates are assigned by reference, so the copy and its source share the same Date objects.
     * isCopy is set before setDataFrom runs, so subclasses can see it.
     */
    public void fullCopy(AbstractEntry source){
        this.id = source.id;
        this.uuid = source.uuid;
        this.createdAt = source.createdAt;
        this.updatedAt = source.updatedAt;
        this.isCopy = true;
        this.listPosition = source.listPosition;

        setDataFrom(source);
    }

    /**
     * Subclasses copy their own fields from a source of their own type. The overrides shown here
     * cast without checking and return at once when given themselves.
     */
    public abstract void setDataFrom(AbstractEntry source);

    /**
     * An entry counts as new when it is a placeholder or has no positive id yet, for example the
     * default id 0 before it is saved.
     */
    public boolean isNew() {return isFake || id<=0;}

    /**
     * Compares by uuid rather than id, so a copy made through fullCopy matches its source.
     */
    public boolean isSameEntry(AbstractEntry entry){ return uuid.equals(entry.getUuid());}

    /**
     * Both ends are inclusive: an entry created exactly at finish is inside the range.
     */
    public boolean isInDate(Date start, Date finish) {
        long createdDateInMillis = createdAt.getTime();
        return (createdDateInMillis >= start.getTime() && createdDateInMillis <= finish.getTime());
    }

    /**
     * A null beginDate gives false. The comparison is strict and uses updatedAt, not createdAt.
     */
    public boolean isOlderThen(Date beginDate) {
        return (beginDate != null && updatedAt.getTime() < beginDate.getTime());
    }

}
