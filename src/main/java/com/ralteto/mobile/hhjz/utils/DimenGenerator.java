/*
 * A desktop tool, run through main on its own thread, that writes Android dimens.xml files for a
 * set of smallest-width screen buckets. The constructor adds one DimenSpec per bucket width to the
 * static specs list, each measured against baseWidth 375. run creates values-sw<width>dp under
 * outputDir for each spec, deletes any old dimens.xml there, and lets writeDimenFile write dp_1 to
 * dp_<base> plus even sp_12 to sp_24, each scaled by bucket width over base width.
 */
package com.ralteto.mobile.hhjz.utils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class DimenGenerator implements Runnable{

    private static int baseWidth = 375;
    /**
     * specs is static and every constructor call appends to it, so all instances share one growing
     * list.
     */
    private static List<DimenSpec> specs = new ArrayList<DimenSpec>();
    /**
     * run joins this directly to the folder name, so the value must end with a path separator.
     */
    public String outputDir = "/Users/example_user/Desktop/output/values/";

    public DimenGenerator() {
        specs.add(new DimenSpec(240,baseWidth));
        specs.add(new DimenSpec(320,baseWidth));
        specs.add(new DimenSpec(360,baseWidth));
        specs.add(new DimenSpec(375,baseWidth));
        specs.add(new DimenSpec(384,baseWidth));
        specs.add(new DimenSpec(392,baseWidth));
        specs.add(new DimenSpec(400,baseWidth));
        specs.add(new DimenSpec(410,baseWidth));
        specs.add(new DimenSpec(411,baseWidth));
        specs.add(new DimenSpec(420,baseWidth));
        specs.add(new DimenSpec(430,baseWidth));
        specs.add(new DimenSpec(432,baseWidth));
        specs.add(new DimenSpec(440,baseWidth));
        specs.add(new DimenSpec(480,baseWidth));
        specs.add(new DimenSpec(533,baseWidth));
        specs.add(new DimenSpec(592,baseWidth));
        specs.add(new DimenSpec(600,baseWidth));
        specs.add(new DimenSpec(640,baseWidth));
        specs.add(new DimenSpec(662,baseWidth));
        specs.add(new DimenSpec(720,baseWidth));
        specs.add(new DimenSpec(768,baseWidth));
        specs.add(new DimenSpec(800,baseWidth));
        specs.add(new DimenSpec(811,baseWidth));
    }

    public static void main(String[] args) {
        new Thread(new DimenGenerator()).start();
    }

    private void writeDimenFile(File file,StringBuffer sb,DimenSpec spec){
        BufferedWriter bufferedWriter = null;
        try {
            // The file is opened in append mode. run deletes it first, so each write starts from
            // an empty file.
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file,true),"UTF-8"));
            bufferedWriter.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
            bufferedWriter.write("<resources>\n");
            StringBuffer spBuffer = new StringBuffer();
            for(int i=1;i<spec.getBaseWidth()+1;i++){
                // One buffer is reused for every line, so it is cleared before each new entry.
                sb.setLength(0);
                sb.append("    " + "<dimen name=\"dp_"+i+"\">");
                // getBaseWidth returns float, so the ratio is not cut to an integer. In the 375
                // bucket, dp_10 is "10.0dp", and in the 360 bucket it is about 9.6dp.
                sb.append(spec.getSwWidth()/spec.getBaseWidth()*i+"dp</dimen>\n");
                bufferedWriter.write(sb.toString());
                // Only i = 12, 14, …, 24 make sp entries. These seven entries are held in spBuffer
                // and written after all dp entries.
                if(i>=12&&i<=24) {
                    if(i%2==0){
                        spBuffer.append("    " + "<dimen name=\"sp_"+i+"\">");
                        spBuffer.append(spec.getSwWidth()/spec.getBaseWidth()*i+"sp</dimen>\n");
                    }
                }
            }
            bufferedWriter.write("\n");
            bufferedWriter.write("    "+"<!-- /**********字体适配***************/ -->"+"\n");
            bufferedWriter.write("\n");
            bufferedWriter.write(spBuffer.toString());
            bufferedWriter.write("</resources>");
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (bufferedWriter != null) {
                try {
                    // Closing flushes the buffered text. If an IOException occurs earlier, the
                    // file is left with whatever was written.
                    bufferedWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * One output bucket: swWidth names the folder and sets the scale, and baseWidth is the design
     * width the scale divides by.
     */
    public class DimenSpec{
        public int baseWidth;
        public int swWidth;

        public DimenSpec(int swWidth,int baseWidth) {
            this.baseWidth = baseWidth;
            this.swWidth = swWidth;
        }

        public int getSwWidth() {
            return swWidth;
        }

        /**
         * The float return type is what makes the scaling in writeDimenFile a float division.
         */
        public float getBaseWidth() {
            return baseWidth;
        }
    }

    public void setOutputDir(String outputDir) {
        this.outputDir = outputDir;
    }

    /**
     * Specs store baseWidth when the constructor runs, so a new value here reaches only specs
     * built by later constructors.
     */
    public void setBaseWidth(int baseWidth) {
        DimenGenerator.baseWidth = baseWidth;
    }

    @Override
    public void run() {
        // An empty outputDir makes run return without creating folders or files.
        if("".equals(outputDir)){
            return;
        }
        StringBuffer sb = new StringBuffer();
        for(int i=0;i<specs.size();i++){
            DimenSpec spec = specs.get(i);
            String dir = outputDir+"values-sw"+spec.getSwWidth()+"dp";
            File f = new File(dir);
            if(!f.exists()){
                f.mkdirs();
            }

            File textDir = new File(f,"dimens.xml");
            textDir.delete();

            writeDimenFile(textDir,sb,spec);
        }
    }
}
