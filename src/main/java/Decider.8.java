import java.awt.Color;
import java.awt.Container;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionListener;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.swing.BoxLayout;
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

public class Decider extends JApplet implements ActionListener {
    JFrame RealTop = new JFrame(Copyright);
    Container JP = new JPanel();
    JLayeredPane p =  new JLayeredPane();
    Boolean Saved = true;
        JTextArea ExplanationText = new JTextArea();

    Map
        FactorNames = new HashMap(),        // Map of Names associated to a Code value (must be unique, can't be null)
        FactorComment = new HashMap(),          // Map of comment associated to a Code Value
        FrameMap = new HashMap(),               // Map of factor panels, positioned by Code Value (can't be null)
        FrameNameMap = new HashMap(),       // Map of Name Text Frames used for Text coloring
        FrameLabelMap = new HashMap();      // Map associated with Code Value that has the TitleText = Name + Code
    volatile Map
        ImportValue = new HashMap(),        // Map with String Code value and importance value

        Xloc = new HashMap(),            // Map Entry; Key=Code; Value = X location
        Yloc = new HashMap();            // Map Entry; Key=Code; Value = Y location

    Insets insets;
    Integer MAXVALUE = 10000;
    int FontSize = 12;
    Integer  MaxX = 500, MaxY = 500, PlusLabelSize = 12;
    Integer
        BoxWid = 140,
        desktopWidth = MaxX + BoxWid,
        desktopHeight = MaxY + BoxHigh,
        ShowCOGxOffset = (BoxWid / 2) - 7,
        ShowCOGyOffset = (BoxHigh / 2) - 7;

    static Boolean ShowMetrics = false;
    volatile Integer NumItems = 0;
    JLabel COG = new JLabel(jj),
            MEAN = new JLabel(kk),
            Center = new JLabel(ll),
            LabRight = new JLabel(),
            LabLeft = new JLabel(),
            LabTop = new JLabel(),
            LabBot = new JLabel(),
            LabTL = new JLabel("+"),
            LabTR = new JLabel("+"),
            LabBL = new JLabel("+"),
            LabBR = new JLabel("+");

    Integer
        LabelNum = -1,
        LabelLen = 3;

    String [] []
        Labels = {
            { "Very Favorable", "Highly Opposed", "High Importance", "Low Importance" },
            { "Very Beneficial", "Very detrimental", "Critical", "Trivial"},
            { "Very Favorable", "Very Unfavorable", "Critical", "Trivial" },
            { "With us", "Against us", "Critical", "Trivial" }
        };

    volatile Integer
        COGx = MAXVALUE / 2,                                        // These are only the COG
        COGy = MAXVALUE / 2,
        MEANx = MAXVALUE / 2,                                        // These are only the MEAN
        MEANy = MAXVALUE / 2;

    String
        DataFileName = RootName,
        GroupName = "",
        DecisionComment = "Comments:";

    Boolean
        ShowLocations = true,
        ShowCOG = true,
        ShowMean = true,
        ShowCenter = true,

        NormImpSpread = false,
        NormFavSpread = false,
        NormHaImpSpread = false,
        NormHaFavSpread = false,
        NormThImpSpread = false,
        NormThFavSpread = false,
        NormNineImpSpread = false,
        NormNineFavSpread = false,
        NormQuartImpSpread = false,
        NormQuartFavSpread = false;

    volatile Boolean Resizing = false;

    // Make the Normalization to fix the Importance and Favorable Choices evenly across screen
    // This sorts top to bottom and/or left to right, evenly allocates the values
        synchronized void NormalizePlease() {
            if (Resizing) return;
            // First, handle the basic global ones
            if (NormImpSpread)
                SortedSpread("I",0,MAXVALUE);
            if (NormFavSpread)
                SortedSpread("F",0,MAXVALUE);

            // Handle the two-up cases
            if (NormHaImpSpread) {
                SortedSpread("I",0,MAXVALUE/2);
                SortedSpread("I",MAXVALUE/2+1,MAXVALUE);
            }
            if (NormHaFavSpread) {
                SortedSpread("F",0,MAXVALUE/2);
                SortedSpread("F",MAXVALUE/2+1,MAXVALUE);
            }
            // Handle the three way cases
            if (NormThImpSpread) {
                SortedSpread("I",0,MAXVALUE/3);
                SortedSpread("I",MAXVALUE/3+1,2*MAXVALUE/3);
                SortedSpread("I",2*MAXVALUE/3+1,MAXVALUE);
            }
            if (NormThFavSpread) {
                SortedSpread("F",0,MAXVALUE/3);
                SortedSpread("F",MAXVALUE/3+1,2*MAXVALUE/3);
                SortedSpread("F",2*MAXVALUE/3+1,MAXVALUE);
            }
            // Handle the nine-up cases
            if (NormNineImpSpread)
                SectionalSortedSpread("I",3,3);
            if (NormNineFavSpread)
                SectionalSortedSpread("F",3,3);

            // sectionalSortedspread(i/f, total of square plan, sections of square plan to use
            if (NormQuartImpSpread)
                SectionalSortedSpread("I",2,2);
            if (NormQuartFavSpread)
                SectionalSortedSpread("F",2,2);
        }

    void Explain(String Code, Integer X, Integer Y) {
        if (Code.equals("COG"))                        // Handle COG Label
            ExplanationText.setText(
                "The Center of Gravity (COG)"
            );
        else if (Code.equals("MEAN"))                    // Handle MEAN Label
            ExplanationText.setText(
                "The Mean of the Factors (MEAN)"
            );
        else if (Code.equals("Center"))                    // Handle Center Label
            ExplanationText.setText(
                "The Center of the screen (Center)"
            );
        else
            ExplanationText.setText(
                "Group: " + ToText(GroupName) +
                    " - Decision: " + ToText(DecisionComment) +
                    "\nFactor: " + ToText((String)FactorNames.get(Code)) +
                    " ... " + ToText((String)FactorComment.get(Code))
            );
            ExplanationText.setFont(ExplanationText.getFont().deriveFont((float) FontSize));
            ExplanationText.setBackground(colorize(X,Y,doindrating(X,Y)));
    }


    synchronized void Relabel(Boolean Rebuild) {
        if (Rebuild) {
            LabelNum++;
            if (LabelNum > LabelLen)
                LabelNum = 0;
            LabRight.setText(Labels[LabelNum][0]);
            LabLeft.setText(Labels[LabelNum][1]);
            LabTop.setText(Labels[LabelNum][2]);
            LabBot.setText(Labels[LabelNum][3]);
        }
        LabRight.getText();
        LabLeft.getText();
        LabTop.getText();
        LabBot.getText();
        LabRight.setSize(MaxX - FontSize, FontSize + 4);
        LabRight.setLocation(desktopWidth - insets.left - insets.right - LabRight.getWidth() - (FontSize / 2), (desktopHeight / 2)-(FontSize / 2));
        LabRight.setHorizontalAlignment(SwingConstants.RIGHT);
        LabRight.setFont(LabRight.getFont().deriveFont((float) FontSize));

        LabLeft.setLocation(
                2, (desktopHeight / 2)-(FontSize / 2)
        );
        LabLeft.setHorizontalAlignment(SwingConstants.LEFT);
        LabLeft.setSize(MaxX ,FontSize + 4);
        LabLeft.setFont(LabLeft.getFont().deriveFont((float) FontSize));

        LabTop.setSize(MaxX,FontSize + 4);
        LabTop.setFont(LabTop.getFont().deriveFont((float) FontSize));
        LabTop.setLocation(desktopWidth / 2 - insets.left - insets.right - (LabTop.getWidth() / 2),0);
        LabTop.setHorizontalAlignment(SwingConstants.CENTER);

        LabBot.setSize(MaxX,FontSize + 4);
        LabBot.setFont(LabBot.getFont().deriveFont((float) FontSize));
        LabBot.setLocation(desktopWidth / 2 - insets.left - insets.right - (LabBot.getWidth() / 2),desktopHeight - FontSize - 4);
        LabBot.setHorizontalAlignment(SwingConstants.CENTER);

        SetStatus("");
        if (ShowMetrics) {
            LabTL.setLocation(
                    (desktopWidth-insets.left-insets.right)/3 + (BoxWid / 6) - PlusLabelSize/2,
                    (desktopHeight)/3 - PlusLabelSize/2
            );
            LabTR.setLocation(
                    2*(desktopWidth-insets.left-insets.right)/3 - (BoxWid / 6) - PlusLabelSize/2,
                    (desktopHeight)/3 - PlusLabelSize/2
            );
            LabBL.setLocation(
                    (desktopWidth-insets.left-insets.right)/3 + (BoxWid / 6) - PlusLabelSize/2,
                    2 * (desktopHeight)/3 - PlusLabelSize/2
            );
            LabBR.setLocation(
                    2*(desktopWidth-insets.left-insets.right)/3 - (BoxWid / 6) - PlusLabelSize/2,
                    2*(desktopHeight)/3 - PlusLabelSize/2
            );
        }
        else {
            LabTL.setLocation(
                (desktopWidth-insets.left-insets.right)/3 + (BoxWid / 6) - PlusLabelSize/2,
                (desktopHeight)/3 - PlusLabelSize/2
            );
            LabTR.setLocation(
                2*(desktopWidth-insets.left-insets.right)/3 - (BoxWid / 6) - PlusLabelSize/2,
                (desktopHeight)/3 - PlusLabelSize/2
            );
            LabBL.setLocation(
                (desktopWidth-insets.left-insets.right)/3 + (BoxWid / 6) - PlusLabelSize/2,
                2 * (desktopHeight)/3 - PlusLabelSize/2
            );
            LabBR.setLocation(
                2*(desktopWidth-insets.left-insets.right)/3 - (BoxWid / 6) - PlusLabelSize/2,
                2*(desktopHeight)/3 - PlusLabelSize/2
            );
        }
        if (ShowLocations) { LabTL.setVisible(true); LabTR.setVisible(true); LabBL.setVisible(true); LabBR.setVisible(true); }
        else { LabTL.setVisible(false); LabTR.setVisible(false); LabBL.setVisible(false); LabBR.setVisible(false); }
        if (ShowCOG) { COG.setVisible(true); }
        else { COG.setVisible(false); }
        if (ShowMean) { MEAN.setVisible(true); }
        else { MEAN.setVisible(false); }
        if (ShowCenter) { Center.setVisible(true); }
        else { Center.setVisible(false); }

    }

        void FixTitle(String Code) {
                LabelThing1((JLabel)FrameLabelMap.get(Code),
                    Code,                                // Code of element
                    (Integer)Xloc.get(Code),    // X Location
                    (Integer)Yloc.get(Code)        // Y Location
                );
        }

    void BGColor(Color c) {
        RealTop.setBackground(c);
        JP.setBackground(c);
    }

    void NoFavor() {
        Saved = false;
        Integer GotX,GotY;
        for (Object Code:Xloc.keySet()) {
            Xloc.put((String)Code,5000); GotX = 5000; GotY = (Integer)Yloc.get(Code);
            JPanel F = (JPanel)FrameMap.get(Code);
            F.setLocation(GotX * MaxX / MAXVALUE,GotY * MaxY / MAXVALUE);
            F.setBackground(colorize(GotX,GotY,doindrating(GotX,GotY)));
            ((JLabel)FrameNameMap.get(Code)).setBackground(colorize(GotX,GotY,doindrating(GotX,GotY)));
            ((JLabel)FrameLabelMap.get(Code)).setBackground(colorize(GotX,GotY,doindrating(GotX,GotY)));
        }
        CogUpdate();                                                     // Now Rebuild the COG
    }

    void NoImport() {
        Saved = false;
        Integer GotX,GotY;
        for (Object Code:Xloc.keySet()) {
            Yloc.put((String)Code,10000); GotY = 10000; GotX = (Integer)Xloc.get(Code);
            JPanel F = (JPanel)FrameMap.get(Code);
            F.setLocation(GotX * MaxX / MAXVALUE,GotY * MaxY / MAXVALUE);
            F.setBackground(colorize(GotX,GotY,doindrating(GotX,GotY)));
            ((JLabel)FrameNameMap.get(Code)).setBackground(colorize(GotX,GotY,doindrating(GotX,GotY)));
            ((JLabel)FrameLabelMap.get(Code)).setBackground(colorize(GotX,GotY,doindrating(GotX,GotY)));
        }
        CogUpdate();                                                   // Now Rebuild the COG
    }

    void LowImport() {
        Saved = false;
        Integer GotX,GotY;
        for (Object Code:Xloc.keySet()) {
            Yloc.put((String)Code,9000); GotY = 9000; GotX = (Integer)Xloc.get(Code);
            JPanel F = (JPanel)FrameMap.get(Code);
            F.setLocation(GotX * MaxX / MAXVALUE,GotY * MaxY / MAXVALUE);
            F.setBackground(colorize(GotX,GotY,doindrating(GotX,GotY)));
            ((JLabel)FrameNameMap.get(Code)).setBackground(colorize(GotX,GotY,doindrating(GotX,GotY)));
            ((JLabel)FrameLabelMap.get(Code)).setBackground(colorize(GotX,GotY,doindrating(GotX,GotY)));
        }
        CogUpdate();                                                   // Now Rebuild the COG
    }

    void LibReset() {
        Saved = false;
        Integer GotX, GotY;
        for (Object Code : Xloc.keySet()) {
            Yloc.put((String) Code, 9000);
            Xloc.put((String) Code, 5000);
            GotY = 9000;
            GotX = 5000;
            JPanel F = (JPanel) FrameMap.get(Code);
            F.setLocation(GotX * MaxX / MAXVALUE, GotY * MaxY / MAXVALUE);
            F.setBackground(colorize(GotX, GotY, doindrating(GotX, GotY)));
            ((JLabel) FrameNameMap.get(Code)).setBackground(colorize(GotX, GotY, doindrating(GotX, GotY)));
            ((JLabel) FrameLabelMap.get(Code)).setBackground(colorize(GotX, GotY, doindrating(GotX, GotY)));
        }
        CogUpdate();                                                   // Now Rebuild the COG
    }

        synchronized void MeanUpdate() {
            Integer
                Num = 0,
                XRun = 0,    // X Location
                YRun = 0;    // Y Location
            for (Object Key:Xloc.keySet()) {
                XRun += (Integer)Xloc.get(Key);    // X Location
                YRun += (Integer)Yloc.get(Key);    // Y Location
                Num++;
            }
            if (Num == 0) {
                MEANx = MAXVALUE / 2;
                MEANy = MAXVALUE / 2;
            }
            else {
                MEANx = XRun / Num;
                MEANy = YRun / Num;
            }
            MEAN.setLocation(MEANx * MaxX / MAXVALUE + ShowCOGxOffset, MEANy * MaxY / MAXVALUE + ShowCOGyOffset);
        }

    synchronized void CogUpdate() {
        Integer Den=0, XRun = 0, YRun = 0, LeIm;
        // Recompute the relative power of each factor
        for (Object xx:Xloc.keySet()) {
        RelPower((String)xx,(Integer)Xloc.get(xx),(Integer)Yloc.get(xx));
        }
        NumItems = 0;
        for (Object Key:Xloc.keySet()) {
            if (ImportValue.containsKey(Key)) {
                LeIm = (Integer)ImportValue.get(Key);
            }
            else
                LeIm = 1000;

            XRun += (Integer)Xloc.get(Key) * LeIm;    // X Location
            YRun += (Integer)Yloc.get(Key) * LeIm;    // Y Location
            Den += LeIm;
            NumItems++;
        }
        if (Den == 0) {
            COGx = MAXVALUE / 2;
            COGy = MAXVALUE / 2;
        }
        else {
            COGx = XRun / Den;
            COGy = YRun / Den;
        }
        COG.setLocation(COGx * MaxX / MAXVALUE + ShowCOGxOffset, COGy * MaxY / MAXVALUE + ShowCOGyOffset);
        MeanUpdate();
    }


            void UpdateAll() {
                for (Object Key:Xloc.keySet()) {
                    QuickRep((String) Key,true);
                    FixTitle((String) Key);
                    CogUpdate();
                }
            }

// Support functions for encryption
    String ALGORITHM = "AES/CFB/NoPadding";
    String ALGO = "AES";
    String FileDetails;
    String EncryptString (String Buf) {
        try {
            SecretKeySpec key = new SecretKeySpec(CryptoKey, 0, 16, ALGO); // gives me bytes 0-15 in CryptoKey[]
            Cipher cipher = Cipher.getInstance (ALGORITHM);
            cipher.init (Cipher.ENCRYPT_MODE, key, new IvParameterSpec (CryptoKey));
            byte[] raw = (DateStringThing() + "\n" + Buf).getBytes(  );
            byte[] encrypted = cipher.doFinal (raw);
            BASE64Encoder encoder = new BASE64Encoder (  );
            String b64text = encoder.encode (encrypted);

            return b64text.replaceAll ("\\n","");
        }
        catch (Exception e) {
            System.err.println ("EncryptString Exception: " + e.getMessage (  )
            );
            return Buf;                                // should give the data back again, but it really should stop with errors fatal
        }
    }
    String DecryptString (String EncryptedString) {
        try {
            SecretKeySpec skeySpec = new SecretKeySpec (CryptoKey, 0, 16, ALGO);
            Cipher cipher = Cipher.getInstance (ALGORITHM);
            cipher.init (Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec (CryptoKey));
            BASE64Decoder decoder = new BASE64Decoder (  );
            byte[] encrypted = decoder.decodeBuffer (EncryptedString);
            byte[] original = cipher.doFinal (encrypted);
            String originalString = new String (original);
            return originalString.substring( 18);
        } catch (Exception e) {
            System.err.println ("DecryptString Exception: " + e.getMessage (  )
            );
            return EncryptedString;
        }
    }

    String getHexString (byte[] b) throws Exception {
        String result = "";
        for (int i=0; i < b.length; i++) {
            result +=
                    Integer.toString( ( b[i] & 0xff ) + 0x100, 16).substring( 1 );

        }
        return result;
    }
    String Encrypt( String Text) {
        if (Encrypting) {
            return "Encrypted\n" + EncryptString(Text);
        }
        else {
            return Text;
        }
    }

    String Decrypt( String Text) {
        if (Encrypting) {
            if (Text.startsWith("Encrypted\n"))
                return DecryptString(Text.substring(10));
            else
                return Text;
        }
        else if (Text.startsWith("Encrypted\n")) {
            JOptionPane.showMessageDialog(p, "Content Encrypted and Encryption Not Enabled!!!");
            Reset();
            return "";
        }
        else
            return Text;
    }

    Boolean
            Encrypting = false;
    String
            Password="";
    byte[]
            CryptoKey = new byte[16];

    void CheckEncryption() {
        Encrypting = false;
        String FileHash = GetStringFromFile(DataFileName + "PassFile");
        if (!FileHash.equals("")) {
            GetEncyptionKey("Checking Encryption Key", "Enter Encryption Key");
            if (!Password.equals("")) {
                byte[] MessByte = Password.getBytes();
                MessageDigest md5, Shasa;
                try {
                    md5 = MessageDigest.getInstance("MD5");
                    Shasa = MessageDigest.getInstance("SHA-1");

                    // this is where the password becomes the encryption key
                    md5.reset();
                    md5.update(MessByte);
                    byte[] HashMD5 = md5.digest();
                    for( int i=0; i<16; i++ )
                    {
                                CryptoKey[i] = HashMD5[i];
                    }

                    // the real check code for the password is here:
                    Shasa.reset();
                    Shasa.update(HashMD5);
                    byte[] HashSHA1 = Shasa.digest();

                    String PassHash = "";
                    try {
                        getHexString(HashMD5);
                    } catch (Exception e) {
                        System.err.println(e.getMessage());
                    }
                    try {
                        PassHash = getHexString(HashSHA1);
                    } catch (Exception e) {
                        System.err.println(e.getMessage());
                    }
                    if (PassHash.length() < 32) {
                        Encrypting = false;
                        JOptionPane.showMessageDialog(p, "Technology error - running plaintext");
                    } else if (FileHash.equals(PassHash.substring(1, 12))) {
                        Encrypting = true;
                    } else {
                        JOptionPane.showMessageDialog(p, "Password does not match stored password - exiting");
                        Reset();
                    }
                } catch (NoSuchAlgorithmException e) {
                    System.err.println("MD5Sum or SHA-1 error: " + e.getMessage());
                }
            }
        }
    }

    void GetEncyptionKey(String Text1, String Text2) {
        JPanel panel = new JPanel( );
        panel.setLayout(new BoxLayout( panel, BoxLayout.Y_AXIS ) );
        JTextField fields = new JTextField( "" );
        panel.add( new Label( Text1 ) );
        panel.add( fields );
        JOptionPane.showConfirmDialog(p, panel, Text2, JOptionPane.DEFAULT_OPTION);

        Password = fields.getText();
    }

}
