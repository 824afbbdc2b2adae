/*
 * Single-callback interface; an implementer appends further items when onLoadMore is invoked.
 */
package unnamed;

/**
 * The source of the next page of a pull-to-refresh list, asked when the list reaches its end.
 */
public interface ItemAdapter {
    void onLoadMore();
}
