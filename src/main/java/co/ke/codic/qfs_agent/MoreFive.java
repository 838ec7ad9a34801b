/*
 * Shows a seven-row list with an icon on each row, built by CustomList from the parallel labels
 * and imageId arrays. A tap starts the activity that the switch in the click listener assigns to
 * that row's position. The labels, icons and switch cases are matched only by index.
 */
package co.ke.codic.qfs_agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class MoreFive extends BaseActivity  {
     private ListView mainListView ;  
     private ArrayAdapter<String> listAdapter ;
     ListView list;
     /**
      * Row order here fixes which switch case each label triggers, so reordering labels without
      * the switch opens the wrong screen.
      */
     String[] labels = {
    	 " Enquire Status",
         " Send Message",
         " Personal Records",
         " Next of Kin",
         " Service Points",
     	" Help",
     	" Update Menu"     	
     } ;
     Integer[] imageId = {
    	 R.drawable.statusenq,
    	 R.drawable.message,
    	 R.drawable.record,
    	 R.drawable.kin,
    	 R.drawable.points,
    	 R.drawable.help,
    	 R.drawable.update     	 
     };

     @Override
     public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.more_five);
       // CustomList pairs labels[i] with imageId[i] for each row.
       CustomList adapter = new 
    CustomList(MoreFive.this, labels, imageId);
       list=findViewById(R.id.list);
       list.setAdapter(adapter);
       list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
  	@Override
  	public void onItemClick(AdapterView<?> parent, final View view,
  		    int position, long id) {
  		// position is the tapped row index. For example, row 4 " Service Points" starts
  		// ServicePoints. A position with no case does nothing.
  		switch(position){
  		case 0:
  			Intent i = new  Intent(getApplicationContext(), Enquirestatus.class);
  			startActivity(i);
  			break;
  		case 1:
  			Intent d = new  Intent(getApplicationContext(), SendMessage.class);
  			startActivity(d);
  			break;
  		case 2:
  			Intent e = new  Intent(getApplicationContext(), PersonalDetails.class);
  			startActivity(e);
  			break;
  		case 3:
  			Intent f = new  Intent(getApplicationContext(), MyNextOfKin.class);
  			startActivity(f);
  			break;
  		case 4:
  			Intent g = new  Intent(getApplicationContext(), ServicePoints.class);
  			startActivity(g);
  			break;
  		case 5:
  			Intent h = new  Intent(getApplicationContext(), Help.class);
  			startActivity(h);
  			break;
  		case 6:
  			Intent j = new  Intent(getApplicationContext(), UpdateMenu.class);
  			startActivity(j);
  			break;
  		}
  	}

       });
     }
}
