/*
 * Holds the pager's page index as plain state; it starts at 0, the first page.
 */
package app.information;

/**
 * The Information screen's state: the page its pager shows.
 */
public class InformationViewModel {
    private int page;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
