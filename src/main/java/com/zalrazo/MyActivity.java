/*
 * Menu screen with three buttons, each opening one model viewer: R.id.start opens MyAnimalAR,
 * start1 opens My3DSAR and start2 opens MyOBJAR. Each listener is an inner class that stores a
 * fresh Intent in the shared startIntent field before starting its activity. ReadFile and
 * CreateFile work on the app-private file test.txt: CreateFile writes a fixed three-line text and
 * ReadFile logs its first line.
 */
package com.zalrazo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.milavo.vrtime.R;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 3D文件的读取和处理
 */
public class MyActivity extends Activity {

    Button md2Button = null;
    Button Button3ds = null;
    Button OBJButton = null;
    /**
     * Overwritten on every click; it only needs to hold the intent until startActivity is called.
     */
    Intent startIntent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ar_main);
        md2Button = (Button) findViewById(R.id.start);
        md2Button.setOnClickListener(new ReadListener());


        Button3ds = (Button) findViewById(R.id.start1);
        Button3ds.setOnClickListener(new StartARListener());

        OBJButton = (Button) findViewById(R.id.start2);
        OBJButton.setOnClickListener(new OBJReadListener());
    }


    // 读取md2文件
    public class ReadListener implements View.OnClickListener {

        public void onClick(View v) {
            startIntent = new Intent();
            startIntent.setClass(MyActivity.this, MyAnimalAR.class);
            MyActivity.this.startActivity(startIntent);
        }
    }

    //3ds读取
    public class StartARListener implements View.OnClickListener {
        public void onClick(View v) {
            startIntent = new Intent();
            startIntent.setClass(MyActivity.this, My3DSAR.class);
            MyActivity.this.startActivity(startIntent);
        }
    }

    //读取obj文件
    public class OBJReadListener implements View.OnClickListener {

        public void onClick(View v) {
            startIntent = new Intent();
            startIntent.setClass(MyActivity.this, MyOBJAR.class);
            MyActivity.this.startActivity(startIntent);
        }
    }

    // Android 上的文件操作
    public void ReadFile(){
        try {
            //"test.txt"源文件所存放的路径
            FileInputStream fis = this.openFileInput("test.txt");
            BufferedReader br= new BufferedReader(new InputStreamReader(fis));
            String msg = null;
            try {
                // Only the first line is read. With the text CreateFile writes, that line is hello
                // world!.
                msg = br.readLine();
                Log.i("Test", msg);//供调试用,程序会打印数据
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Closing sits in its own try, so it still runs after a failed read.
            try {
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }

    //创建文件
    public void  CreateFile(){
        //创建文件
        String FILENAME = "test.txt";
        String content= "hello world!\naaaaaaa\nssssssssssss";
        try {
            //文件的输出路径
            FileOutputStream  fos = this.openFileOutput(FILENAME, Context.MODE_PRIVATE);
            try {
                // getBytes uses the platform default charset. The text is plain ASCII, so each
                // character becomes one byte.
                fos.write(content.getBytes());
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Closed in a separate try, so a failed write still releases the stream.
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }

}
