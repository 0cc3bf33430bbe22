/*
 * Stores one preference as a database row: a tag number, a flag, and properties kept as a JSON
 * string.
 */
package galvinex.com.news.entity;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import org.json.JSONObject;

@Table(name = "UserPreference")
public class UserPreference extends Model {

    @Column(name = "tag")
    public int tag;

    @Column(name = "props")
    public String propString;

    @Column(name = "plag")
    public boolean flag;

    /**
     * Serializes the JSON object into propString; a null argument throws.
     */
    public void setProps(final JSONObject props) {
        this.propString = props.toString();
    }

}
