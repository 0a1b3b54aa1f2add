/*
 * Maps a file to an icon name string by its extension. ICON_MapTable holds {extension, icon name}
 * rows. getFileIcon extracts the lowercased text after the last dot of a regular file's name and
 * scans the table linearly. A path that is not a regular file, a name without an extension, and an
 * extension absent from the table all get "icon_file".
 */
package com.bellatia.sdcardmanager.util;

import java.io.File;

public class FileIconUtils {

    /**
     * Each row is a two-element array: index 0 is a lowercase extension without the dot, and index
     * 1 is the icon name returned for it. Lookups compare a lowercased extension with equals, so a
     * key containing an uppercase letter could never match. The rows are roughly but not strictly
     * alphabetical ("cpp" precedes "cal"). That is fine because getFileIcon scans every row, but a
     * binary search would need the table sorted first. Many rows map to "icon_file", the same
     * value unknown extensions get, so removing such a row for a key that appears only once leaves
     * results unchanged.
     */
    public static final String[][] ICON_MapTable = {
            {"3gp", "icon_video_3gp"}, {"7z", "icon_archive_7zip"}, {"aab", "icon_file"},
            {"aac", "icon_audio_aac"}, {"aam", "icon_file"}, {"aas", "icon_file"},
            {"ai", "icon_file"}, {"aif", "icon_audio"}, {"aifc", "icon_audio"},
            {"aiff", "icon_audio_aiff"}, {"alac", "icon_audio_alac"}, {"als", "icon_audio"},
            {"amc", "icon_file"}, {"amr", "icon_audio_amr"}, {"ani", "icon_file"},
            {"apk", "icon_file"}, {"asc", "icon_text_asc"},
            {"asd", "icon_file"}, {"asf", "icon_video"}, {"asn", "icon_file"},
            {"asp", "icon_file"}, {"asx", "icon_video"}, {"au", "icon_audio"},
            {"avb", "icon_file"}, {"avi", "icon_video_avi"}, {"awb", "icon_audio"},
            {"bcpio", "icon_file"}, {"bin", "icon_file"}, {"bld", "icon_file"},
            {"bld2", "icon_file"}, {"bmp", "icon_image_bmp"}, {"bpk", "icon_file"},
            {"bz2", "icon_archive"}, {"c", "icon_code"}, {"cpp", "icon_code"},
            {"cal", "icon_image"}, {"ccn", "icon_file"}, {"cco", "icon_file"},
            {"cdf", "icon_file"}, {"cgi", "icon_file"}, {"chat", "icon_file"},
            {"class", "icon_file"}, {"clp", "icon_file"}, {"cmx", "icon_file"},
            {"co", "icon_file"}, {"cod", "icon_image"}, {"cpio", "icon_file"},
            {"cpt", "icon_file"}, {"crd", "icon_file"}, {"csh", "icon_file"},
            {"csm", "icon_file"}, {"csml", "icon_file"}, {"css", "icon_code_css"},
            {"csv", "icon_csv"}, {"cur", "icon_file"}, {"dcm", "icon_file"},
            {"dcr", "icon_file"}, {"dcx", "icon_image"}, {"dhtml", "icon_code_html"},
            {"dir", "icon_file"}, {"dll", "icon_file"}, {"dmg", "icon_disk_dmg"},
            {"dms", "icon_file"}, {"doc", "icon_document_doc"}, {"docx", "icon_document_docx"},
            {"dot", "icon_document_doc"}, {"dvi", "icon_file"}, {"dwf", "icon_file"}, {"dwg", "icon_dwg"},
            {"dxf", "icon_file"}, {"dxr", "icon_file"}, {"ebk", "icon_file"}, {"emb", "icon_file"},
            {"embl", "icon_file"}, {"eps", "icon_file"}, {"eri", "icon_image"}, {"es", "icon_audio"},
            {"esl", "icon_audio"}, {"etc", "icon_file"}, {"etx", "icon_file"}, {"evm", "icon_file"},
            {"evy", "icon_file"}, {"exe", "icon_exe"}, {"fh4", "icon_image"},
            {"fh5", "icon_image"}, {"fhc", "icon_image"}, {"fif", "icon_image"},
            {"flv", "icon_video_flv"}, {"flac", "icon_audio_alac"}, {"fm", "icon_file"},
            {"fpx", "icon_image"}, {"fvi", "icon_video"}, {"gau", "icon_file"}, {"gca", "icon_file"}
            , {"gdb", "icon_file"}, {"gif", "icon_image_gif"}, {"gps", "icon_file"}, {"gtar", "icon_file"},
            {"gz", "icon_archive_gzip"}, {"h", "icon_code"}, {"hdf", "icon_file"}, {"hdm", "icon_file"}
            , {"hdml", "icon_file"}, {"heif", "icon_image_heif"}, {"hlp", "icon_file"}, {"hqx", "icon_file"},
            {"htm", "icon_code_html"}, {"html", "icon_code_html"}, {"hts", "icon_code_html"},
            {"ice", "icon_file"}, {"ico", "icon_image_ico"}, {"ief", "icon_image"}, {"ifm", "icon_image_gif"},
            {"ifs", "icon_image"}, {"imy", "icon_audio"}, {"ins", "icon_file"}, {"ips", "icon_file"},
            {"ipx", "icon_file"}, {"iso", "icon_disk_iso"}, {"it", "icon_audio"}, {"itz", "icon_audio"},
            {"ivr", "icon_file"}, {"j2k", "icon_image_jpg"}, {"jad", "icon_file"}, {"jam", "icon_file"},
            {"java", "icon_code_java"}, {"jar", "icon_jar"}, {"jnlp", "icon_code_java"},
            {"jpe", "icon_image_jpg"}, {"jpeg", "icon_image_jpg"}, {"jpg", "icon_image_jpg"},
            {"jpz", "icon_image_jpg"}, {"js", "icon_code_javascript"}, {"json", "icon_code_json"},
            {"jwc", "icon_file"}, {"kjx", "icon_file"}, {"kt", "icon_code"},
            {"lak", "icon_file"}, {"latex", "icon_file"}, {"lcc", "icon_file"}, {"lcl", "icon_file"},
            {"lcr", "icon_file"}, {"lgh", "icon_file"}, {"lha", "icon_file"}, {"lml", "icon_file"},
            {"lmlpack", "icon_file"}, {"lsf", "icon_video"}, {"lsx", "icon_video"}, {"lzh", "icon_file"},
            {"m13", "icon_file"}, {"m14", "icon_file"}, {"m15", "icon_audio"}, {"m3u", "icon_audio_playlist"}
            , {"m3url", "icon_audio_playlist"}, {"ma1", "icon_audio"}, {"ma2", "icon_audio"},
            {"ma3", "icon_audio"}, {"ma5", "icon_audio"}, {"man", "icon_file"}, {"map", "icon_file"},
            {"mbd", "icon_file"}, {"mct", "icon_file"}, {"mdb", "icon_file"}, {"mdz", "icon_audio"},
            {"me", "icon_file"}, {"mel", "icon_file"}, {"mi", "icon_file"}, {"mid", "icon_audio"},
            {"midi", "icon_audio"}, {"mif", "icon_file"}, {"mil", "icon_image"}, {"mio", "icon_audio"},
            {"mkv", "icon_video_mkv"}, {"mmf", "icon_file"}, {"mng", "icon_video"},
            {"mny", "icon_file"}, {"moc", "icon_file"}, {"mocha", "icon_file"}, {"mod", "icon_audio"},
            {"mof", "icon_file"}, {"mol", "icon_file"}, {"mop", "icon_file"}, {"mov", "icon_video_mov"},
            {"movie", "icon_video"}, {"mp2", "icon_audio_mp3"}, {"mp3", "icon_audio_mp3"},
            {"mp4", "icon_video_mp4"}, {"mpc", "icon_file"}, {"mpe", "icon_video"}, {"mpeg", "icon_video"},
            {"mpg", "icon_video"}, {"mpg4", "icon_video"}, {"mpga", "icon_audio_mp3"}, {"mpn", "icon_file"},
            {"mpp", "icon_file"}, {"mps", "icon_file"}, {"mrl", "icon_file"}, {"mrm", "icon_file"},
            {"ms", "icon_file"}, {"mts", "icon_file"}, {"mtx", "icon_file"}, {"mtz", "icon_file"},
            {"mzv", "icon_file"}, {"nar", "icon_archive_zip"}, {"nbmp", "icon_image"}, {"nc", "icon_file"},
            {"ndb", "icon_file"}, {"ndwn", "icon_file"}, {"nif", "icon_file"}, {"nmz", "icon_file"},
            {"nokia-op-logo", "icon_image"}, {"npx", "icon_file"}, {"nsnd", "icon_audio"}, {"nva", "icon_file"},
            {"oda", "icon_file"}, {"ogg", "icon_audio_ogg"}, {"oom", "icon_file"}, {"pac", "icon_audio"},
            {"pae", "icon_audio"}, {"pan", "icon_file"}, {"pbm", "icon_image_bmp"}, {"pcx", "icon_image"},
            {"pda", "icon_image"}, {"pdb", "icon_file"}, {"pdf", "icon_document_pdf"}, {"pfr", "icon_file"},
            {"pgm", "icon_image"}, {"pict", "icon_image"}, {"pm", "icon_file"}, {"pmd", "icon_file"},
            {"png", "icon_image_png"}, {"pnm", "icon_image"}, {"pnz", "icon_image_png"},
            {"pot", "icon_document_ppt"}, {"ppm", "icon_image"}, {"pps", "icon_document_ppt"},
            {"ppt", "icon_document_ppt"}, {"pqf", "icon_file"}, {"pqi", "icon_file"}, {"prc", "icon_file"},
            {"proxy", "icon_file"}, {"ps", "icon_file"}, {"ptlk", "icon_file"}, {"pub", "icon_file"},
            {"pvx", "icon_video"}, {"qcp", "icon_audio"}, {"qt", "icon_video"}, {"qti", "icon_image"},
            {"qtif", "icon_image"}, {"r3t", "icon_file"}, {"ra", "icon_audio"}, {"ram", "icon_audio"},
            {"rar", "icon_archive_rar"}, {"ras", "icon_image"}, {"raw", "icon_image_raw"}, {"rdf", "icon_file"},
            {"rf", "icon_image"}, {"rgb", "icon_image"}, {"rlf", "icon_file"}, {"rm", "icon_audio"},
            {"rmf", "icon_audio"}, {"rmm", "icon_audio"}, {"rmvb", "icon_audio"}, {"rnx", "icon_file"},
            {"roff", "icon_file"}, {"rp", "icon_image"}, {"rpm", "icon_audio"}, {"rt", "icon_file"},
            {"rte", "icon_file"}, {"rtf", "icon_text_rtf"}, {"rtg", "icon_file"}, {"rtx", "icon_file"},
            {"rv", "icon_video"}, {"rwc", "icon_file"}, {"s3m", "icon_audio"}, {"s3z", "icon_audio"},
            {"sca", "icon_file"}, {"scd", "icon_file"}, {"sdf", "icon_file"}, {"sea", "icon_file"},
            {"sgm", "icon_file"}, {"sgml", "icon_file"}, {"sh", "icon_file"}, {"shar", "icon_file"},
            {"shtml", "icon_code_html"}, {"shw", "icon_file"}, {"si6", "icon_image"}, {"si7", "icon_image"},
            {"si9", "icon_image"}, {"sis", "icon_file"}, {"sit", "icon_file"}, {"skd", "icon_file"},
            {"skm", "icon_file"}, {"skp", "icon_file"}, {"skt", "icon_file"}, {"slc", "icon_file"},
            {"smd", "icon_audio"}, {"smi", "icon_file"}, {"smil", "icon_file"}, {"smp", "icon_file"},
            {"smz", "icon_audio"}, {"snd", "icon_audio"}, {"spc", "icon_file"}, {"spl", "icon_file"},
            {"spr", "icon_file"}, {"sprite", "icon_file"}, {"spt", "icon_file"}, {"src", "icon_file"},
            {"stk", "icon_file"}, {"stm", "icon_audio"}, {"sv4cpio", "icon_file"}, {"sv4crc", "icon_file"},
            {"svf", "icon_image"}, {"svg", "icon_image"}, {"svh", "icon_image"}, {"svr", "icon_file"},
            {"swf", "icon_flash"}, {"swfl", "icon_flash"}, {"t", "icon_file"}, {"tad", "icon_file"},
            {"talk", "icon_file"}, {"tar", "icon_archive_tar"}, {"taz", "icon_archive_tar"}, {"tbp", "icon_file"},
            {"tbt", "icon_file"}, {"tcl", "icon_file"}, {"tex", "icon_file"}, {"texi", "icon_file"},
            {"texinfo", "icon_file"}, {"tgz", "icon_archive_tar"}, {"thm", "icon_file"},
            {"tif", "icon_image_tiff"}, {"tiff", "icon_image_tiff"}, {"tki", "icon_file"},
            {"tkined", "icon_file"}, {"toc", "icon_file"}, {"toy", "icon_image"}, {"tr", "icon_file"},
            {"trk", "icon_file"}, {"trm", "icon_file"}, {"tsi", "icon_audio"}, {"tsp", "icon_file"},
            {"tsv", "icon_file"}, {"tsv", "icon_file"}, {"ttf", "icon_file"}, {"ttz", "icon_file"},
            {"txt", "icon_text_txt"}, {"ult", "icon_audio"}, {"ustar", "icon_file"}, {"uu", "icon_file"},
            {"uue", "icon_file"}, {"vcd", "icon_file"}, {"vcf", "icon_file"}, {"vdo", "icon_video"},
            {"vib", "icon_audio"}, {"viv", "icon_video"}, {"vivo", "icon_video"}, {"vmd", "icon_file"},
            {"vmf", "icon_file"}, {"vmi", "icon_file"}, {"vms", "icon_file"}, {"vox", "icon_audio"},
            {"vqe", "icon_audio"}, {"vqf", "icon_audio"}, {"vql", "icon_audio"}, {"vre", "icon_file"},
            {"vrml", "icon_file"}, {"vrt", "icon_file"}, {"vrw", "icon_file"}, {"vts", "icon_file"},
            {"wav", "icon_audio_wav"}, {"wbmp", "icon_image_bmp"}, {"web", "icon_file"}, {"webm", "icon_video_webm"},
            {"webp", "icon_image_webp"}, {"wi", "icon_image"}, {"wis", "icon_file"}, {"wm", "icon_video"},
            {"wma", "icon_audio_wma"}, {"wmd", "icon_file"}, {"wmf", "icon_file"}, {"wml", "icon_file"},
            {"wmlc", "icon_file"}, {"wmls", "icon_file"}, {"wmlsc", "icon_file"}, {"wmlscript", "icon_file"},
            {"wmv", "icon_video_wmv"}, {"wmx", "icon_video"}, {"wmz", "icon_file"}, {"wpng", "icon_image_png"},
            {"wpt", "icon_file"}, {"wri", "icon_file"}, {"wrl", "icon_file"}, {"wrz", "icon_file"}, {"ws", "icon_file"},
            {"wsc", "icon_file"}, {"wv", "icon_video"}, {"wvx", "icon_video"}, {"wxl", "icon_file"},
            {"x-gzip", "icon_file"}, {"xar", "icon_file"}, {"xbm", "icon_image_bmp"}, {"xcf", "icon_image_xcf"},
            {"xdm", "icon_file"}, {"xdma", "icon_file"}, {"xdw", "icon_file"}, {"xht", "icon_code_html"},
            {"xhtm", "icon_code_html"}, {"xhtml", "icon_code_html"}, {"xla", "icon_document_xls"},
            {"xlc", "icon_document_xls"}, {"xll", "icon_file"}, {"xlm", "icon_document_xls"},
            {"xls", "icon_document_xls"}, {"xlsx", "icon_document_xls"}, {"xlt", "icon_document_xls"},
            {"xlw", "icon_document_xls"}, {"xm", "icon_audio"}, {"xml", "icon_code_xml"}, {"xmz", "icon_audio"},
            {"xpi", "icon_file"}, {"xpm", "icon_image"}, {"xsit", "icon_code_xml"}, {"xsl", "icon_code_xml"},
            {"xul", "icon_file"}, {"xwd", "icon_image"}, {"xyz", "icon_file"}, {"yz1", "icon_file"},
            {"z", "icon_file"}, {"zac", "icon_file"}, {"zip", "icon_archive_zip"}

    };

    /**
     * Returns an icon name and never null, because the initial value is returned unless a table
     * row matches. Examples: "Photo.JPG" yields extension "jpg" and "icon_image_jpg".
     * "backup.tar.gz" is judged only by "gz" and yields "icon_archive_gzip". "README" has no dot
     * and "notes." has an empty extension, so both yield "icon_file".
     */
    public static String getFileIcon(File file) {
        //Default Path: Unknown Type For File
        String iconPath = "icon_file";

        // Directories and paths that do not exist fail isFile(), so they skip the lookup and get
        // "icon_file" without their name being inspected.
        if (file.isFile()) {
            String filename = file.getName();
            // lastIndexOf picks the final dot, so only the last extension counts. A leading-dot
            // name such as ".bashrc" has position 0 and is treated as extension "bashrc", which
            // has no row in the table.
            int position = filename.lastIndexOf(".");
            // A result of -1 means the name contains no dot at all.
            if (position < 0)
                return iconPath;

            // Takes everything after the final dot and lowercases it, so "MP4" and "mp4" are
            // equivalent. For "Song.Mp3" the dot is at index 4, the text is "Mp3", and the
            // lowercased "mp3" maps to "icon_audio_mp3".
            String fileType = filename.substring(position + 1, filename.length()).toLowerCase();

            // A trailing dot leaves an empty extension. Returning here skips the scan, which would
            // also find no row.
            if (fileType.equals("")) {
                return iconPath;
            }
            // The scan does not break on a match, so it always walks every row. If an extension
            // had more than one row, the last matching row would decide the icon.
            for (int i = 0; i < ICON_MapTable.length; i++) {
                String name = ICON_MapTable[i][0];
                // The comparison is an exact equals on the row's key, so "jpeg" and "jpg" need
                // separate rows, as the table has.
                if (fileType.equals(name)) {
                    // For instance, fileType "xlsx" lands here with "icon_document_xls", the same
                    // icon as "xls".
                    iconPath = ICON_MapTable[i][1];
                }
            }
        }
        // iconPath is either the "icon_file" fallback or the second element of the matched row.
        return iconPath;
    }
}
