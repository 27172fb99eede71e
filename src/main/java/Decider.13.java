import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.util.Locale;
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

public class Decider extends JApplet implements ActionListener {

	JMenuBar m = new JMenuBar();
	JFrame RealTop = new JFrame(Copyright);
	Container JP = new JPanel();
	JLayeredPane p = new JLayeredPane();
	static Boolean RunStart = false;
	Boolean InitDone = false;
	String ColorPoint = "RGB";
	Integer MAXVALUE = 10000;
	int FontSize = 12;
	Integer MaxX = 500;
	Integer MaxY = 500;
	JLabel LabTL = new JLabel("+");
	JLabel LabTR = new JLabel("+");
	JLabel LabBL = new JLabel("+");
	JLabel LabBR = new JLabel("+");
	Boolean ColorScheme = false;
	Boolean initdone = false;

	synchronized Color colorize(Integer point, Integer step, Double rating) {
		if (ColorScheme == true) {
			Double r = 0.0;
			Double g = 0.0;
			Double b = 0.0;
			// Red stays near full up to rating 128 and then falls. Green rises as 2 * rating up to
			// 127 and then stays full.
			if (rating <= 128.0) {
				r = (255.0);
			} else {
				r = (256.0) - (rating - 128) * 2.0;
			}
			if (rating <= 127.0) {
				g = 2.0 * rating;
			} else {
				g = (255.0);
			}
			b = 0.0;
			r = r / 256.0;
			g = g / 256.0;
			b = b / 256.0;
			// Only the lower bound is clamped. Color's float constructor throws for components
			// outside 0..1, so callers must keep point and step within 0..MAXVALUE.
			if (r < 0.0) {
				r = 0.0;
			}
			if (g < 0.0) {
				g = 0.0;
			}
			if (b < 0.0) {
				b = 0.0;
			}
			Float R = new Float(r);
			Float G = new Float(g);
			Float B = new Float(b);
			// Any ColorPoint other than the six permutations falls back to RGB order.
			if (ColorPoint.equals("RGB")) {
				return new Color(R, G, B);
			} else if (ColorPoint.equals("RBG")) {
				return new Color(R, B, G);
			} else if (ColorPoint.equals("GRB")) {
				return new Color(G, R, B);
			} else if (ColorPoint.equals("GBR")) {
				return new Color(G, B, R);
			} else if (ColorPoint.equals("BRG")) {
				return new Color(B, R, G);
			} else if (ColorPoint.equals("BGR")) {
				return new Color(B, G, R);
			} else {
				return new Color(R, G, B);
			}
		} else {
			Double r = 0.0;
			Double g = 0.0;
			Double b = 0.0;
			// MAXVALUE / 2 is integer division (5000). Above it, red falls linearly from 1 to 0 at
			// MAXVALUE. At or below it, green rises from 0 to 1.
			if (point > MAXVALUE / 2) {
				r = 1.0 * MAXVALUE;
				r = r - 2.0 * (point - MAXVALUE / 2.0);
				r = r / MAXVALUE;
			} else {
				r = 1.0;
			}
			if (point > MAXVALUE / 2) {
				g = 1.0;
			} else {
				g = 2.0 * point / MAXVALUE;
			}
			b = 0.0;
			// A larger step blends each channel toward 1. For example, point 7500 and step 5000
			// give (0.75, 1, 0.5).
			Double depth = 1.0 * step / (1.0 * MAXVALUE);
			r = r + (1.0 - r) * depth;
			g = g + (1.0 - g) * depth;
			b = b + (1.0 - b) * depth;
			if (r < 0.0) {
				r = 0.0;
			}
			if (g < 0.0) {
				g = 0.0;
			}
			if (b < 0.0) {
				b = 0.0;
			}
			Float R = new Float(r);
			Float G = new Float(g);
			Float B = new Float(b);
			if (ColorPoint.equals("RGB")) {
				return new Color(R, G, B);
			} else if (ColorPoint.equals("RBG")) {
				return new Color(R, B, G);
			} else if (ColorPoint.equals("GRB")) {
				return new Color(G, R, B);
			} else if (ColorPoint.equals("GBR")) {
				return new Color(G, B, R);
			} else if (ColorPoint.equals("BRG")) {
				return new Color(B, R, G);
			} else if (ColorPoint.equals("BGR")) {
				return new Color(B, G, R);
			} else {
				return new Color(R, G, B);
			}
		}
	}

	synchronized String colorString(Integer point, Integer step) {
		Double rating = doindrating(point, step);
		if (ColorScheme == true) {
			Double r = 0.0;
			Double g = 0.0;
			Double b = 0.0;
			if (rating <= 128.0) {
				r = (255.0);
			} else {
				r = (255.0) - (rating - 128) * 2.0;
			}
			if (rating <= 127.0) {
				g = 2.0 * rating;
			} else {
				g = (255.0);
			}
			b = 0.0;
			Integer R = r.intValue();
			Integer G = g.intValue();
			Integer B = b.intValue();
			String RS = Integer.toString(R, 16);
			String GS = Integer.toString(G, 16);
			String BS = Integer.toString(B, 16);
			if (RS.length() < 2) {
				RS = "0" + RS;
			}
			if (GS.length() < 2) {
				GS = "0" + GS;
			}
			if (BS.length() < 2) {
				BS = "0" + BS;
			}
			if (ColorPoint.equals("RGB")) {
				return "#" + RS + GS + BS;
			} else if (ColorPoint.equals("RBG")) {
				return "#" + RS + BS + GS;
			} else if (ColorPoint.equals("GRB")) {
				return "#" + GS + RS + BS;
			} else if (ColorPoint.equals("GBR")) {
				return "#" + GS + BS + RS;
			} else if (ColorPoint.equals("BRG")) {
				return "#" + BS + RS + GS;
			} else if (ColorPoint.equals("BGR")) {
				return "#" + BS + GS + RS;
			} else {
				return "#" + RS + GS + BS;
			}
		} else {
			Double r = 0.0;
			Double g = 0.0;
			Double b = 0.0;
			if (point > MAXVALUE / 2) {
				r = 1.0 * MAXVALUE;
				r = r - 2.0 * (point - MAXVALUE / 2.0);
				r = r / MAXVALUE;
			} else {
				r = 1.0;
			}
			if (point > MAXVALUE / 2) {
				g = 1.0;
			} else {
				g = (2.0 * point) / MAXVALUE;
			}
			b = 0.0;
			Double depth = 1.0 * step / (1.0 * MAXVALUE);
			r = r + (1.0 - r) * depth;
			g = g + (1.0 - g) * depth;
			b = b + (1.0 - b) * depth;
			// For the same inputs, this gives 191, 255 and 127, so "RGB" yields "#bfff7f".
			r = r * 255.0;
			g = g * 255.0;
			b = b * 255.0;
			Integer R = r.intValue();
			Integer G = g.intValue();
			Integer B = b.intValue();
			String RS = Integer.toString(R, 16);
			String GS = Integer.toString(G, 16);
			String BS = Integer.toString(B, 16);
			// Values below 16 give a single hex digit, for example 10 gives "a". Padding keeps the
			// string at the fixed "#xxxxxx" width.
			if (RS.length() < 2) {
				RS = "0" + RS;
			}
			if (GS.length() < 2) {
				GS = "0" + GS;
			}
			if (BS.length() < 2) {
				BS = "0" + BS;
			}
			if (ColorPoint.equals("RGB")) {
				return "#" + RS + GS + BS;
			} else if (ColorPoint.equals("RBG")) {
				return "#" + RS + BS + GS;
			} else if (ColorPoint.equals("GRB")) {
				return "#" + GS + RS + BS;
			} else if (ColorPoint.equals("GBR")) {
				return "#" + GS + BS + RS;
			} else if (ColorPoint.equals("BRG")) {
				return "#" + BS + RS + GS;
			} else if (ColorPoint.equals("BGR")) {
				return "#" + BS + GS + RS;
			} else {
				return "#" + RS + GS + BS;
			}
		}
	}

	public Double abs(Double x) {
		if (x < 0.0) {
			return -1.0 * x;
		} else {
			return x;
		}
	}

	synchronized Double doindrating(Integer point, Integer step) {
		Double colordistance = 1.0;
		Double x = point.doubleValue();
		Double y = step.doubleValue();
		Double maxx = 1.0 * MAXVALUE;
		Double maxy = 1.0 * MAXVALUE;
		x = x / maxx;// 0<=x<=1
		y = y / maxy;// 0<=y<=1
		y = 1 - y;
		// Both axes are scaled to 0..1 and y is flipped, so step 0 maps to y = 1. The result stays
		// within 0..255. For example, with MAXVALUE 10000, point 5000 and step 5000 give x = y =
		// 0.5 and 255 * 0.75 * 0.75 = 143.4375.
		Double d = abs(x - y) / 1.41428;
		Double de = d / 1.41428;
		Double rating;
		// The extra factor applies only when y > x. It falls with distance from the diagonal but
		// stays just above zero, so the rating never goes negative.
		if (y > x) {
			rating = colordistance * (0.5 + x / 2.0) * (0.5 + y / 2.0) * (1.0 - (2.0 * d / 1.41428));
		} else {
			rating = colordistance * (0.5 + x / 2.0) * (0.5 + y / 2.0);
		}
		colordistance = 100.0 * colordistance / 100.0;
		return 255.0 * (rating / colordistance);
	}

	public synchronized void setFontSize(int n) {
		if (!InitDone) {
			return;
		}
		// Sizes below 6 reset to 12 rather than 6. Sizes above 64 are capped at 64.
		if (n < 6) {
			n = 12;
		}
		if (n > 64) {
			n = 64;
		}
		FontSize = n;
		// The corner labels always get 10 points, whatever n is.
		LabTL.setFont(LabTL.getFont().deriveFont(10.0f));
		LabTR.setFont(LabTR.getFont().deriveFont(10.0f));
		LabBL.setFont(LabBL.getFont().deriveFont(10.0f));
		LabBR.setFont(LabBR.getFont().deriveFont(10.0f));
		SetSizes(MaxX, MaxY);
		repaint();
	}

	public synchronized void setFaceFontSize(int n) {
		if (!InitDone) {
			return;
		}
		Object oo[] = UIManager.getLookAndFeel().getDefaults().keySet().toArray();
		if (n < 6) {
			n = 12;
		}
		if (n > 64) {
			n = 64;
		}
		FontSize = n;
		for (int i = 0; i < oo.length; i++) {
			// Every look-and-feel key containing ".FONT", in any case, is rewritten at the new
			// size.
			if (oo[i].toString().toUpperCase().indexOf(".FONT") != -1) {
				Font ff = UIManager.getFont(oo[i]);
				ff = ff.deriveFont((float) n);
				UIManager.put(oo[i], new FontUIResource(ff));
			}
		}
		// This checks initdone, not InitDone, so UIManager can change without refreshing the tree.
		if (initdone) {
			SwingUtilities.updateComponentTreeUI(JP);
			SwingUtilities.updateComponentTreeUI(m);
			SwingUtilities.updateComponentTreeUI(p);
			SwingUtilities.updateComponentTreeUI(RealTop);
		}
		repaint();
	}

	void createAndShowGUI() {
		JFrame.setDefaultLookAndFeelDecorated(true);
		RealTop.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		RealTop.setResizable(true);
		RealTop.setContentPane(JP);
		JP.setLayout(new BorderLayout());
		RealTop.pack();
		RealTop.setVisible(true);
	}

	public static void main(String[] args) {
		// The default locale is fixed before anything is constructed.
		Locale.setDefault(new Locale("en", "US"));
		Decider d = new Decider();
		// This is set before go runs, so it marks a standalone launch rather than an applet.
		RunStart = true;
		d.go(args);
	}

}
