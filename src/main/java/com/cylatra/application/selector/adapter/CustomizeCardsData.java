/*
 * Builds cards and preference rows from a string by comparing it, in a fixed order, with string
 * resources resolved through ContextCarrier.get(). The first resource that matches decides the
 * result, and every result gets the input string as its descriptor. getCardFor always returns a
 * card, filled in only on a match. getPreferenceFor returns null for null or unmatched input and
 * otherwise sets a title and a fixed preference key, plus fineprint for some options.
 */
package com.cylatra.application.selector.adapter;

import com.cylatra.application.ContextCarrier;
import com.cylatra.ui.R;

public class CustomizeCardsData {

    /**
     * publicString must not be null, since equals is called on it. The descriptor is set before
     * matching, so an unmatched string still yields a card carrying it, with an empty title and no
     * icon.
     */
    public static CustomizeCard getCardFor(String publicString) {
        
        CustomizeCard card = new CustomizeCard();
        
        card.setDescriptor(publicString);
        
        // Each check looks the resource string up again. If two resources had the same text, only
        // the first branch could ever be reached.
        if (publicString.equals(ContextCarrier.get().getResources().getString(R.string.options_actor))) {
            // Matches the options_actor resource and gives the card the element category icon and
            // the card_title_element title.
            return card.setIconResource(R.drawable.icx_category_element).setTitle(ContextCarrier.get().getResources().getString(R.string.card_title_element));            
        }
        
        if (publicString.equals(ContextCarrier.get().getResources().getString(R.string.options_background))) {
            // The background card is the only category here besides the emoji and done cards that
            // uses an ic_ drawable rather than an icx_ one.
            return card.setIconResource(R.drawable.ic_background).setTitle(ContextCarrier.get().getResources().getString(R.string.card_title_background));            
        }
        
        if (publicString.equals(ContextCarrier.get().getResources().getString(R.string.options_magic_touch))) {
            return card.setIconResource(R.drawable.icx_category_magictouch).setTitle(ContextCarrier.get().getResources().getString(R.string.card_title_magictouch));            
        }
        
        // Card keys use the options_ resources, while getPreferenceFor compares against the
        // separate option_ set, so a card string is not expected to match a preference.
        if (publicString.equals(ContextCarrier.get().getResources().getString(R.string.options_clock))) {
            return card.setIconResource(R.drawable.icx_category_clock).setTitle(ContextCarrier.get().getResources().getString(R.string.card_title_clock));             
        }   
        
        if (publicString.equals(ContextCarrier.get().getResources().getString(R.string.options_yourname))) {
            return card.setIconResource(R.drawable.icx_category_yourname).setTitle(ContextCarrier.get().getResources().getString(R.string.card_title_yourname));            
        }   
        
        if (publicString.equals(ContextCarrier.get().getResources().getString(R.string.options_emoji))) {
            return card.setIconResource(R.drawable.ic_emoji).setTitle(ContextCarrier.get().getResources().getString(R.string.card_title_emoji));             
        }          

        if (publicString.equals(ContextCarrier.get().getResources().getString(R.string.options_done))) {
            // The options_done card uses the star icon with the card_title_rate title.
            return card.setIconResource(R.drawable.ic_star_on).setTitle(ContextCarrier.get().getResources().getString(R.string.card_title_rate));             
        }   
        
        // Falling through every check returns a card with only the descriptor set; updateImageView
        // then leaves the view unchanged, because the icon resource is still 0.
        return card;
    }

    public static CustomizeCardPreference getPreferenceFor(String publicString) {
    
        // Null input returns null, the same as unmatched input, so callers cannot tell the two
        // apart.
        if (publicString == null) {
            return null;
        }
        
        // Background
        if (publicString.equals(ContextCarrier.get().getResources().getString(R.string.option_background))) {
            // The descriptor is always the input string, so a row can be traced back to the option
            // that produced it.
            CustomizeCardPreference ccp = new CustomizeCardPreference()
                    .setTitle(ContextCarrier.get().getResources().getString(R.string.step_background))
                    .setPreference("background_style_v3")
                    .setDescriptor(publicString);
            // The background row gets its delete hint only when the has_custom_background boolean
            // resource is true; otherwise its fineprint stays null.
            if (ContextCarrier.get().getResources().getBoolean(R.bool.has_custom_background)) {
                ccp.setFineprint("*long press an added image to delete it");
            }
            return ccp;
        }
        
        // Shuffle row with the fixed key background_shuffle_v3 and no fineprint.
        if (publicString.equals(ContextCarrier.get().getResources().getString(R.string.option_background_shuffle))) {
            return new CustomizeCardPreference()
                    .setTitle(ContextCarrier.get().getResources().getString(R.string.step_background_shuffle))
                    .setPreference("background_shuffle_v3")
                    .setDescriptor(publicString);                    
        }
        
        // Add-image row with the key background_add_v3.
        if (publicString.equals(ContextCarrier.get().getResources().getString(R.string.option_background_add))) {
            return new CustomizeCardPreference()
                    .setTitle(ContextCarrier.get().getResources().getString(R.string.step_background_add))
                    .setPreference("background_add_v3")
                    .setDescriptor(publicString);                    
        }
        
        // Layers row with the key background_layers_v3.
        if (publicString.equals(ContextCarrier.get().getResources().getString(R.string.option_background_layers))) {
            return new CustomizeCardPreference()
                    .setTitle(ContextCarrier.get().getResources().getString(R.string.step_background_layers))
                    .setPreference("background_layers_v3")
                    .setDescriptor(publicString);                    
        }
        
        // Frame row; the parallax row below refers to frames in its fineprint.
        if (publicString.equals(ContextCarrier.get().getResources().getString(R.string.option_background_frame))) {
            return new CustomizeCardPreference()
                    .setTitle(ContextCarrier.get().getResources().getString(R.string.step_background_frames))
                    .setPreference("background_frame_v3")
                    .setDescriptor(publicString);                    
        } 
        
        if (publicString.equals(ContextCarrier.get().getResources().getString(R.string.option_parallax))) {
            // Parallax row. Its fineprint is set every time, unlike the conditional hint on the
            // background row.
            return new CustomizeCardPreference()
                    .setTitle(ContextCarrier.get().getResources().getString(R.string.step_parallax))
                    .setPreference("background_parallax_v3")
                    .setFineprint("*add a frame for improved parallax effect")                    
                    .setDescriptor(publicString);                                        
        }      
        
        // Decoration
        if (publicString.equals(ContextCarrier.get().getResources().getString(R.string.option_decoration_state))) {
            // Decoration style row with the key decoration_style_v3.
            return new CustomizeCardPreference()
                    .setTitle(ContextCarrier.get().getResources().getString(R.string.step_decoration))
                    .setPreference("decoration_style_v3")
                    .setDescriptor(publicString);                    
        }  
        
        if (publicString.equals(ContextCarrier.get().getResources().getString(R.string.option_decoration_speed))) {
            // Decoration speed uses a _v4 key; keys in this method end in either _v3 or _v4 and
            // are returned exactly as written.
            return new CustomizeCardPreference()
                    .setTitle(ContextCarrier.get().getResources().getString(R.string.step_decoration_speed))
                    .setPreference("decoration_speed_v4")
                    .setDescriptor(publicString);                    
        }    
        
        // Element
        if (publicString.equals(ContextCarrier.get().getResources().getString(R.string.option_actor_state))) {
            // Element rows match the option_actor_ resources but carry element_ keys and
            // step_element titles.
            return new CustomizeCardPreference()
                    .setTitle(ContextCarrier.get().getResources().getString(R.string.step_element))
                    .setPreference("element_style_v3")
                    .setDescriptor(publicString);                    
        }      

        if (publicString.equals(ContextCarrier.get().getResources().getString(R.string.option_actor_number))) {
            // Element count row with the key element_number_v4.
            return new CustomizeCardPreference()
                    .setTitle(ContextCarrier.get().getResources().getString(R.string.step_element_numbers))
                    .setPreference("element_number_v4")
                    .setDescriptor(publicString);                             
        }  
        
        if (publicString.equals(ContextCarrier.get().getResources().getString(R.string.option_actor_size))) {
            // Element size row with the key element_size_v4.
            return new CustomizeCardPreference()
                    .setTitle(ContextCarrier.get().getResources().getString(R.string.step_element_size))
                    .setPreference("element_size_v4")
                    .setDescriptor(publicString);                            
        }      
        
        if (publicString.equals(ContextCarrier.get().getResources().getString(R.string.option_actor_size_delta))) {
            // Size delta row with the key element_size_delta_v4.
            return new CustomizeCardPreference()
                    .setTitle(ContextCarrier.get().getResources().getString(R.string.step_element_size_delta))
                    .setPreference("element_size_delta_v4")
                    .setDescriptor(publicString);                                
        }   
        
        if (publicString.equals(ContextCarrier.get().getResources().getString(R.string.option_actor_speed))) {
            // Element speed row with the key element_speed_v4.
            return new CustomizeCardPreference()
                    .setTitle(ContextCarrier.get().getResources().getString(R.string.step_element_speed))
                    .setPreference("element_speed_v4")
                    .setDescriptor(publicString);                                
        }    
        
        // Magic Touch
        if (publicString.equals(ContextCarrier.get().getResources().getString(R.string.option_magic_touch))) {
            // Magic touch style row with the key magictouch_style_v3.
            return new CustomizeCardPreference()
                    .setTitle(ContextCarrier.get().getResources().getString(R.string.step_magictouch))
                    .setPreference("magictouch_style_v3")
                    .setDescriptor(publicString);                                
        }          

        if (publicString.equals(ContextCarrier.get().getResources().getString(R.string.option_magic_touch_sound))) {
            // Sound row; setDescriptor and setFineprint are independent setters, so their order in
            // the chain does not matter.
            return new CustomizeCardPreference()
                    .setTitle(ContextCarrier.get().getResources().getString(R.string.step_magictouch_sound))
                    .setPreference("magictouch_sound_v3")
                    .setDescriptor(publicString)
                    .setFineprint("*requires media volume");                                               
        }         
        
        if (publicString.equals(ContextCarrier.get().getResources().getString(R.string.option_magic_touch_volume))) {
            // Volume row with the key magictouch_volume_v4 and no fineprint.
            return new CustomizeCardPreference()
                    .setTitle(ContextCarrier.get().getResources().getString(R.string.step_magictouch_volume))
                    .setPreference("magictouch_volume_v4")
                    .setDescriptor(publicString);                                               
        }   
        
        // Clock        
        if (publicString.equals(ContextCarrier.get().getResources().getString(R.string.option_clock_style))) {
            // Clock style row with the key clock_style_v3.
            return new CustomizeCardPreference()
                    .setTitle(ContextCarrier.get().getResources().getString(R.string.step_clock))
                    .setPreference("clock_style_v3")
                    .setDescriptor(publicString);                                               
        } 
        
        if (publicString.equals(ContextCarrier.get().getResources().getString(R.string.option_clock_size))) {
            // Clock size row with the key clock_size_v4.
            return new CustomizeCardPreference()
                    .setTitle(ContextCarrier.get().getResources().getString(R.string.step_clock_size))
                    .setPreference("clock_size_v4")
                    .setDescriptor(publicString);                                                               
        } 
        
        if (publicString.equals(ContextCarrier.get().getResources().getString(R.string.option_clock_position))) {
            // Clock position row with the key clock_position_v3.
            return new CustomizeCardPreference()
                    .setTitle(ContextCarrier.get().getResources().getString(R.string.step_clock_position))
                    .setPreference("clock_position_v3")
                    .setDescriptor(publicString);                                                                           
        }         

        // Your Name
        if (publicString.equals(ContextCarrier.get().getResources().getString(R.string.option_yourname_text))) {
            // Your-name text row with the key yourname_text_v3.
            return new CustomizeCardPreference()
                    .setTitle(ContextCarrier.get().getResources().getString(R.string.step_yourname_text))
                    .setPreference("yourname_text_v3")
                    .setDescriptor(publicString);                                                                           
        }    
        
        if (publicString.equals(ContextCarrier.get().getResources().getString(R.string.option_yourname_pattern))) {
            // Pattern row with the key yourname_pattern_v3.
            return new CustomizeCardPreference()
                    .setTitle(ContextCarrier.get().getResources().getString(R.string.step_yourname_pattern))
                    .setPreference("yourname_pattern_v3")
                    .setDescriptor(publicString);                                                                           
        }     

        if (publicString.equals(ContextCarrier.get().getResources().getString(R.string.option_yourname_color))) {
            // Color row with the key yourname_color_v3.
            return new CustomizeCardPreference()
                    .setTitle(ContextCarrier.get().getResources().getString(R.string.step_yourname_color))
                    .setPreference("yourname_color_v3")
                    .setDescriptor(publicString);                                                                           
        }                
        
        if (publicString.equals(ContextCarrier.get().getResources().getString(R.string.option_yourname_typeface))) {
            // Typeface row with the key yourname_typeface_v3.
            return new CustomizeCardPreference()
                    .setTitle(ContextCarrier.get().getResources().getString(R.string.step_yourname_typeface))
                    .setPreference("yourname_typeface_v3")
                    .setDescriptor(publicString);                                                                           
        }   
        
        if (publicString.equals(ContextCarrier.get().getResources().getString(R.string.option_yourname_size))) {
            // Size row with the key yourname_size_v4.
            return new CustomizeCardPreference()
                    .setTitle(ContextCarrier.get().getResources().getString(R.string.step_yourname_size))
                    .setPreference("yourname_size_v4")
                    .setDescriptor(publicString);                                                                                               
        }       
        
        if (publicString.equals(ContextCarrier.get().getResources().getString(R.string.option_yourname_position))) {
            // Position row with the key yourname_position_v3.
            return new CustomizeCardPreference()
                    .setTitle(ContextCarrier.get().getResources().getString(R.string.step_yourname_position))
                    .setPreference("yourname_position_v3")
                    .setDescriptor(publicString);                                                                                                           
        }      
        
        // Emoji
        if (publicString.equals(ContextCarrier.get().getResources().getString(R.string.option_emoji_items))) {
            // Emoji items row with the key emoji_items_v3.
            return new CustomizeCardPreference()
                    .setTitle(ContextCarrier.get().getResources().getString(R.string.step_emoji_items))
                    .setPreference("emoji_items_v3")
                    .setDescriptor(publicString);                                                                           
        }       
        
        if (publicString.equals(ContextCarrier.get().getResources().getString(R.string.option_emoji_animation))) {
            // Emoji animation row with the key emoji_animation_v3.
            return new CustomizeCardPreference()
                    .setTitle(ContextCarrier.get().getResources().getString(R.string.step_emoji_animation))
                    .setPreference("emoji_animation_v3")
                    .setDescriptor(publicString);                                                                           
        }     
        
        if (publicString.equals(ContextCarrier.get().getResources().getString(R.string.option_emoji_numbers))) {
            // Emoji count row; its key is emoji_number_v4, singular like element_number_v4.
            return new CustomizeCardPreference()
                    .setTitle(ContextCarrier.get().getResources().getString(R.string.step_emoji_numbers))
                    .setPreference("emoji_number_v4")
                    .setDescriptor(publicString);                                                                                                        
        }                        
        
        if (publicString.equals(ContextCarrier.get().getResources().getString(R.string.option_emoji_size))) {
            // Emoji size row with the key emoji_size_v4.
            return new CustomizeCardPreference()
                    .setTitle(ContextCarrier.get().getResources().getString(R.string.step_emoji_size))
                    .setPreference("emoji_size_v4")
                    .setDescriptor(publicString);                                                                                               
        }  
        
        if (publicString.equals(ContextCarrier.get().getResources().getString(R.string.option_emoji_speed))) {
            // Emoji speed row with the key emoji_speed_v4.
            return new CustomizeCardPreference()
                    .setTitle(ContextCarrier.get().getResources().getString(R.string.step_emoji_speed))
                    .setPreference("emoji_speed_v4")
                    .setDescriptor(publicString);                                                                                               
        }           
        
        if (publicString.equals(ContextCarrier.get().getResources().getString(R.string.option_done))) {
            // The done row is the only one built without a preference key, so getPreference on it
            // returns null.
            return new CustomizeCardPreference()
                    .setTitle(ContextCarrier.get().getResources().getString(R.string.step_done))
                    .setDescriptor(publicString);                                                       
        } 
        
        // Reached when no resource matched the input.
        return null;        
    }
}
