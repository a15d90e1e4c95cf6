/*
 * Gives this package its own copy of the same twelve notification drawable ids, matching the other
 * two classes name for name and value for value.
 */
package androidx.viewpager;

public final class R$drawable {
    
    /**
     * These are compile-time constants, so the compiler inlines the number into code that reads
     * them instead of looking it up through this class.
     */
    public static final int notification_action_background = 0x7F070088;
    
    public static final int notification_bg = 0x7F070089;
    
    public static final int notification_bg_low = 0x7F07008A;
    
    public static final int notification_bg_low_normal = 0x7F07008B;
    
    public static final int notification_bg_low_pressed = 0x7F07008C;
    
    public static final int notification_bg_normal = 0x7F07008D;
    
    public static final int notification_bg_normal_pressed = 0x7F07008E;
    
    public static final int notification_icon_background = 0x7F07008F;
    
    public static final int notification_template_icon_bg = 0x7F070090;
    
    public static final int notification_template_icon_low_bg = 0x7F070091;
    
    public static final int notification_tile_bg = 0x7F070092;
    
    public static final int notify_panel_notification_icon_bg = 0x7F070093;
    
    /**
     * The private constructor keeps the class from being instantiated.
     */
    private R$drawable() {
    }
}
