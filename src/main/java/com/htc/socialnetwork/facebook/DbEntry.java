/*
 * Builds SQLite column descriptions from a class's public fields by reflection and writes them out
 * as column definitions. findKeyColumn fills a name-to-column map and picks out the annotated key
 * column. appendColumnDefs then writes the rest of that same map as SQL, so it runs after
 * findKeyColumn.
 */
package com.htc.socialnetwork.facebook;

import com.htc.sphere.data.Profile;
import com.htc.sphere.data.AnnotatedExtras.FieldAnnotation;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

public class DbEntry
{
    static class ColumnInfo
    {
        String name;
        Field field ;
        
        /**
         * Holds one of the D_TYPE_ codes, which is also the index into SQL_TYPES.
         */
        int type = D_TYPE_STRING;
        boolean primaryKey = false;
    }

    /**
     * Puts a column for every public, non-final field of a supported type into map
     * and returns the column whose field carries the key annotation, or null.
     */
    static public ColumnInfo findKeyColumn(Class<? extends Object> c,     
            HashMap<String,ColumnInfo> map) {
        ColumnInfo ret = null;
        Field fd[] = c.getFields();
        for(int i = 0; i < fd.length; ++i){
            Field field = fd[i];
            
            // Final fields, including static constants, never become columns.
            if(Modifier.isFinal(field.getModifiers())) {
                continue;
            }
            
            Class t = field.getType();
            ColumnInfo col = new ColumnInfo();
           
            if(t == String.class){
                col.type = D_TYPE_STRING;
            }else if(t == Profile.class) {
                col.type = D_TYPE_PROFILE;
            }else if( t == int.class){
                col.type = D_TYPE_INT;
            }else if(t == boolean.class){
                col.type = D_TYPE_BOOLEAN;
            } else if(t == long.class){
                col.type = D_TYPE_LONG;
            } else {
                // Fields of any other type get no column.
                continue;
            }  

            col.field = field;
            col.name = field.getName();

            FieldAnnotation pk = field.getAnnotation(FieldAnnotation.class);
            if (pk != null) {
                col.primaryKey = true;
                // If several fields carry the annotation, the last one visited wins, and getFields
                // gives no fixed order.
                ret = col;
            }
            
            // Keyed by field name, so a later field with the same name replaces the earlier entry.
            map.put(col.name, col);
            
        }
        return ret;
    }
    
    private final static int D_TYPE_INT = 0;
    private final static int D_TYPE_BOOLEAN = 1;
    private final static int D_TYPE_LONG = 2;
    private final static int D_TYPE_STRING = 3;
    private final static int D_TYPE_PROFILE = 4;
    
    /**
     * Indexed by the D_TYPE_ codes: int, boolean and long map to INTEGER, String and Profile to
     * TEXT.
     */
    public static final  String SQL_TYPES[] ={ "INTEGER", "INTEGER", "INTEGER", "TEXT","TEXT"};
    
    static void appendColumnDefs(StringBuilder sql, HashMap<String,ColumnInfo> map){
        for(Object key  : map.keySet()){
            ColumnInfo col = map.get(key);
            if(!col.primaryKey) {
                // Each definition starts with a comma, e.g. ",count INTEGER", so the caller must
                // already have written the key column; the order follows HashMap iteration and is
                // not fixed.
                sql.append(',').append(col.name).append(' ').append(SQL_TYPES[col.type]);
            }
        }
    }
    
}
