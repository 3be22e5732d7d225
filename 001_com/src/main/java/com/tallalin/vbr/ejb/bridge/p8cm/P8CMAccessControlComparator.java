package com.tallalin.vbr.ejb.bridge.p8cm;

import com.filenet.wcm.api.Permission;
import com.filenet.wcm.api.Permissions;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Orders the entries of a FileNet ACL by grantee type, then by grantee name,
 * and for the same grantee by permission source (inherited, template, direct,
 * other) and access type (allow before deny).
 *
 * Used to walk the acl in a fixed order when translating FileNet rights
 * to the VBR rights model.
 */
public class P8CMAccessControlComparator implements Comparator  {
        /**
         * Rows follow the source index and columns the access index, giving values 0..7: inherited
         * allow 0, inherited deny 1, template 2/3, direct 4/5, other 6/7. Lower values sort first.
         */
        private static final short[][] PRIORITY_ARRAY = { {0, 1}, {2, 3}, {4, 5}, {6, 7} };

        /**
         * Each source index picks a row of PRIORITY_ARRAY, so each must stay in 0..3.
         */
        private static final short INHERITED_IDX = 0;
        private static final short TEMPLATE_IDX = 1;
        private static final short DIRECT_IDX = 2;
        private static final short DEFAULT_IDX = 3;
        
        private static final short ALLOW_IDX = 0;
        private static final short DENY_IDX = 1;
        
        /**
         * Static method that returns an array of permissions sorted by Filenet evaluation order.
         * @param permCollection A permissions list.
         * @return An array of permissions sorted by FileNET
         */
        public static Permission[] getEvaluativeOrder( Permissions permCollection )
        {
                // The sort runs on this new array only, so the order of permCollection is left as
                // it was.
                Permission[] ret = new Permission[permCollection.size()];
                for(int i=0; i<ret.length; i++)
                        ret[i] = (Permission)permCollection.get(i);

                // Arrays.sort on objects is stable, so entries that compare equal keep their
                // collection order.
                Arrays.sort(ret, new P8CMAccessControlComparator() );
                return ret;
        }

        /**
         * compare method of Comparator. Orders by grantee type and grantee name; for the
         * same grantee the permission with the lower priority value comes first.
         * @param o1
         *            first object
         * @param o2
         *            second object
         */
        public int compare(Object o1, Object o2)
        {
                Permission perm1 = (Permission)o1;
                Permission perm2 = (Permission)o2;
                
                int granteeType1 = perm1.getGranteeType();
                int granteeType2 = perm2.getGranteeType();                
                if( granteeType1 == granteeType2 )
                {
                        String granteeName1 = perm1.getGranteeName();
                        String granteeName2 = perm2.getGranteeName();
                        // Names are compared with the case-sensitive String methods, so names that
                        // differ only in case count as separate grantees.
                        if( granteeName1.equals(granteeName2) )
                        {
                                short priority1 = getPermissionPriority( perm1 );
                                short priority2 = getPermissionPriority( perm2 );
                                return new Short(priority1).compareTo(new Short(priority2));
                        }
                        return granteeName1.compareTo(granteeName2);
                }
                // Grantee types sort by ascending numeric value before any name is looked at.
                return new Integer(granteeType1).compareTo( new Integer(granteeType2));
        }
        
        /**
         * Returns 0..7. For the same source, allow sorts before deny. A source other than 0, 2 or
         * 3 falls into the last row.
         */
        private short getPermissionPriority( Permission perm )
        {
                // access type 1 is allow
                short accessTypeIndex = perm.getAccessType()==1 ? ALLOW_IDX : DENY_IDX;
                short permissionSourceIndex;

            // Source 0 maps to direct, 2 to template and 3 to inherited. Any other value,
            // including 1, maps to DEFAULT_IDX.
            switch (perm.getPermissionSource()) {
                case 0: // direct
                    permissionSourceIndex = DIRECT_IDX;
                    break;

                case 2: // template
                    permissionSourceIndex = TEMPLATE_IDX;
                    break;

                case 3: // inherited
                    permissionSourceIndex = INHERITED_IDX;
                    break;

                default:
                    permissionSourceIndex = DEFAULT_IDX;
                    break;
            }

            // get the priority for the permission
            return PRIORITY_ARRAY[permissionSourceIndex][accessTypeIndex];
        }
        
        /**
         * The comparator holds no state, so any two instances order entries the same way.
         */
        @Override
        public boolean equals( Object o ) { return o instanceof P8CMAccessControlComparator; }
}
