/*
 * Contract of eight calls on a loader; only load takes an argument, a String.
 */
package app.ui;

public interface Loader {
	void start();
	void load(String data);
	void flush();
	void pause();
	void stop();
	void close();
	void release();
	void open();
}
