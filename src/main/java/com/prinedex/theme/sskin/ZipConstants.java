/*
 * Declares named integer offsets, 32-bit signature values and record sizes for ZIP headers, as
 * interface constants that implementing classes can use unqualified.
 */
package com.prinedex.theme.sskin;

interface ZipConstants
{

    /**
     * Offsets named for fields of a local header, counted from the start of that record.
     */
    public static final int	LOCAL_COMPRESSED_SIZE_OFFSET 		= 0x14;
    public static final int	LOCAL_UNCOMPRESSED_SIZE_OFFSET 		= 0x18;
    public static final int	LOCAL_NAME_LENGTH_OFFSET 			= 0x1C;
    public static final int	LOCAL_EXTRA_LENGTH_OFFSET 			= 0x1E;
    /**
     * Offsets named for fields of a central directory entry.
     */
    public static final int	CENTRAL_COMMENT_OFFSET 				= 0x20;
    public static final int CENTRAL_DISK_OFFSET 				= 0x22;
    public static final int CENTRAL_EXTERNAL_ATTR_OFFSET 		= 0x24;
    public static final int CENTRAL_LOCAL_HEADER_OFFSET 		= 0x26;
    public static final int CENTRAL_NAME_OFFSET 				= 0x2A;
    public static final int	LOCAL_METHOD_OFFSET 				= 0x08;
    public static final int LOCAL_TIME_OFFSET 					= 0x0A;
    public static final int LOCAL_CRC_OFFSET 					= 0x0C;
    public static final int LOCAL_SIZE_FIELD_OFFSET 			= 0x10;
    public static final int LOCAL_NAME_FIELD_OFFSET 			= 0x14;
    /**
     * Held as long, so a 32-bit value read as unsigned and widened to long can be compared with
     * them directly.
     */
    public static final long LOCAL_FILE_HEADER_SIG				= 0x04034b50L;
    public static final long DATA_DESCRIPTOR_SIG				= 0x8074b50;
    public static final long CENTRAL_DIR_SIG					= 0x02014b50L;
    public static final long END_OF_CENTRAL_DIR_SIG				= 0x06054b50L;
    /**
     * Sizes in bytes for the record types their names give.
     */
    public static final int	END_HEADER_SIZE 					= 0x1E;
    public static final int LOCAL_HEADER_MIN_SIZE 				= 0x10;
    public static final int	CENTRAL_HEADER_SIZE 				= 46;
    public static final int	DATA_DESCRIPTOR_SIZE				= 22;
    /**
     * Several of these share a value, for example SHORT_FIELD_A, SHORT_FIELD_J and SHORT_FIELD_M
     * are all 0x04, so they are distinct names rather than distinct values.
     */
    public static final int	SHORT_FIELD_A 						= 0x04;
    public static final int	SHORT_FIELD_B 						= 0x06;
    public static final int	SHORT_FIELD_C 						= 0x08;
    public static final int	SHORT_FIELD_D 						= 0x0A;
    public static final int	SHORT_FIELD_E 						= 0x0E;
    public static final int	SHORT_FIELD_F 						= 0x12;
    public static final int	SHORT_FIELD_G 						= 0x16;
    public static final int	SHORT_FIELD_H 						= 0x1A;
    public static final int	SHORT_FIELD_I 						= 0x1C;
    public static final int	SHORT_FIELD_J 						= 0x04;
    public static final int	SHORT_FIELD_K 						= 0x08;
    public static final int	SHORT_FIELD_L 						= 0x0C;
    public static final int	SHORT_FIELD_M 						= 0x04;
    public static final int	SHORT_FIELD_N 						= 0x06;
    public static final int	SHORT_FIELD_O 						= 0x08;
    public static final int	SHORT_FIELD_P 						= 0x0A;
    public static final int	SHORT_FIELD_Q 						= 0x0C;
    public static final int	SHORT_FIELD_R 						= 0x10;

}
