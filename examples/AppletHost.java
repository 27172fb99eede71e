import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import javax.swing.JFrame;

// An example applet host: no applet viewer runs on JDK 17, so this does the host's part.
// It creates the Decider applet, calls init() and start(), shows the applet in a frame, and
// calls stop() and destroy() when that frame closes.
// Run it against the built classes: java -cp target/classes examples/AppletHost.java
public class AppletHost {
	public static void main(String[] args) {
		final Decider applet = new Decider();
		applet.init();
		applet.start();
		final JFrame frame = new JFrame("Decider applet");
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.add(applet);
		frame.setSize(300, 120);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				applet.stop();
				applet.destroy();
			}
		});
		frame.setVisible(true);
	}
}
