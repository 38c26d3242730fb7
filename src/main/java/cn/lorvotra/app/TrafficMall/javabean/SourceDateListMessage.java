/*
 * Serializable wrapper that carries one list of SortModel items, through the public field or its
 * getter and setter; the setter keeps the caller's list reference itself.
 */
package cn.lorvotra.app.TrafficMall.javabean;

import cn.lorvotra.app.TrafficMall.com.example.sortlistview.SortModel;

import java.io.Serializable;
import java.util.List;

public class SourceDateListMessage implements Serializable{
    public List<SortModel> sourceDateListMax;
    public SourceDateListMessage() {
    }

    public List<SortModel> getSourceDateListMax() {
        return sourceDateListMax;
    }

    public void setSourceDateListMax(List<SortModel> sourceDateListMax) {
        this.sourceDateListMax = sourceDateListMax;
    }

    /**
     * Builds the text from the list's own toString, so the output grows with the list and reads
     * sourceDateListMax=null when the list is unset.
     */
    @Override
    public String toString() {
        return "SourceDateListMessage{" +
                "sourceDateListMax=" + sourceDateListMax +
                '}';
    }
}
