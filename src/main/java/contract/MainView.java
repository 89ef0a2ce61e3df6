/*
 * Type with no methods that MainPresenter holds as its view.
 */
package contract;

public interface MainView {
}
