package com.lantelio.jintegra;

/**
 * Basic collection that assures only unique items are inside it.
 */
class UniqueList {
    
    private static final int CHUNK_SIZE = 64;
    Object[]        items =  new Object[CHUNK_SIZE];
    int             size = 0;
    
    void addIfAbsent(Object newItem) { 
        for(int i=0; i<size; i++) {
            if(items[i]==newItem) {
                return;
            }
        }
        if(size == items.length) {
            // expand the items array
            Object[] oldItems = items;
            items = new Object[items.length + CHUNK_SIZE];               
            System.arraycopy(oldItems, 0, items, 0, oldItems.length);
        }
        items[size++] = newItem;                
    }   
}
